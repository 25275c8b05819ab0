/*
 * Settings screen that binds two switches to ConfigManage flags, opens notification-listener
 * access and the other-settings screen, and lets the user pick a launcher icon. Each switch is set
 * from its stored value before its listener is attached, and each listener writes the new state
 * straight back to ConfigManage. The icon sheet receives the current icon and a table of choices,
 * and stores the chosen entry's component name in configManage.appIcon.
 */
package com.zalroria.tasker.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivitySettingsBinding
import com.zalroria.tasker.services.NotificationService
import com.zalroria.tasker.ui.SettingUi.OtherSettings
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.bottomsheets.ChangeIcon

class Settings : HActivity() {
    lateinit var bindingLayout: ActivitySettingsBinding
    lateinit var configManage: ConfigManage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivitySettingsBinding.inflate(layoutInflater)
        configManage = ConfigManage(this)
        setContentView(bindingLayout.root)
        notificationPadding(bindingLayout.layoutMain)
        // Setting isChecked here, before the listeners below exist, keeps the initial values from
        // being written back.
        bindingLayout.switchFinishWhenDone.isChecked = configManage.getCloseWhenDone()
        bindingLayout.switchShowConfirm.isChecked = configManage.getConfirmAction()
        bindingLayout.toolbar.setNavigationOnClickListener { finish() }
        bindingLayout.switchFinishWhenDone.setOnCheckedChangeListener { _, isChecked ->
            configManage.setCloseWhenDone(isChecked)
        }
        bindingLayout.switchShowConfirm.setOnCheckedChangeListener { _, isChecked ->
            configManage.setConfirmAction(isChecked)
        }
        bindingLayout.btnOpenNotifySettings.setOnClickListener {
            // Only on API 23 (M) and later; on older versions the button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationService.enableNotificationListenerService(this)
            }
        }
        bindingLayout.btnOtherSettings.setOnClickListener {
            openActivity(Intent(this, OtherSettings::class.java)) { }
        }
        // Each choice row holds a component name built from packageName, a mipmap resource id
        // turned into a string, and a label; the callback keeps only the first element, the
        // component name.
        bindingLayout.btnSelectIcon.setOnClickListener {
            ChangeIcon(
                configManage.appIcon,
                arrayOf(
                    arrayOf(
                        packageName + ".Main",
                        R.mipmap.ic_launcher.toString(),
                        "Default"
                    ),
                    arrayOf(
                        packageName + ".Main1",
                        R.mipmap.ic_launcher1.toString(),
                        "25"
                    ),
                    arrayOf(
                        packageName + ".Main_Red",
                        R.mipmap.ic_launcher_red.toString(),
                        "Red"
                    ),
                    arrayOf(
                        packageName + ".Main_Pro",
                        R.mipmap.ic_launcher_pro.toString(),
                        "Pro"
                    ),
                    arrayOf(
                        packageName + ".Main_Pro1",
                        R.mipmap.ic_launcher_pro1.toString(),
                        "Pro1"
                    )
                )
            ) { iconClass -> configManage.appIcon = iconClass[0] }.show(
                supportFragmentManager,
                "ChangeIcon"
            )
        }
    }
}
