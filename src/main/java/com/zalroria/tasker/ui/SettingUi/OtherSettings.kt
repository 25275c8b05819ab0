/*
 * Hosts OtherSettingFragment under a collapsing toolbar whose height depends on isEnableOneUI. The
 * toolbar's navigation button and the system back action both call the fragment's pressBack, so
 * the fragment decides whether to leave a sub-screen or close the activity.
 */
package com.zalroria.tasker.ui.SettingUi

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivityOtherSettingsBinding
import huynguyen.hlibs.android.activity.HActivity

class OtherSettings : HActivity() {
    lateinit var layoutBinding: ActivityOtherSettingsBinding
    private lateinit var fragmentSettings: OtherSettingFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = ActivityOtherSettingsBinding.inflate(layoutInflater)
        // The cast needs the fragment to exist once the binding is inflated. A missing fragment or
        // one of another type throws here.
        fragmentSettings = supportFragmentManager.findFragmentById(R.id.fragment_other_settings) as OtherSettingFragment

        setContentView(layoutBinding.root)

        layoutBinding.toolbar.setNavigationOnClickListener { fragmentSettings.pressBack() }

        val lp = layoutBinding.collapsingLayout.layoutParams
        if (isEnableOneUI()) {
            lp.height =
                (Resources.getSystem().displayMetrics.density * 260).toInt()
        } else {
            lp.height = (Resources.getSystem().displayMetrics.density * 52).toInt()
        }
        layoutBinding.collapsingLayout.layoutParams = lp

        // A back press goes to this enabled callback, so the system never finishes the activity on
        // its own.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    fragmentSettings.pressBack()
                }
            })
    }

    /**
     * This override also sends back presses to the fragment, the same as the dispatcher callback.
     */
    override fun onBackPressed() {
        fragmentSettings.pressBack()
    }
}
