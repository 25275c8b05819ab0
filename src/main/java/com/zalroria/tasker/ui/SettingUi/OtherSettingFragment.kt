/*
 * Builds the settings screen from two preference XML resources and keeps summaries and app state
 * in step with the user's edits. The language list is wired up only when its sub-screen is opened.
 * Stored values "1" and "2" map to English and Vietnamese, and anything else means follow the
 * system. A change calls AppCompatDelegate.setApplicationLocales. The device-name entry is seeded
 * from ConfigManage.deviceName when it is empty. Each key reported to onSharedPreferenceChanged is
 * passed to configManage.updateKey.
 */
package com.zalroria.tasker.ui.SettingUi

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import com.zalroria.tasker.ConfigManage
import huynguyen.hlibs.R
import huynguyen.hlibs.android.activity.HPreferenceFragment
import huynguyen.hlibs.android.inet.Browser

class OtherSettingFragment : HPreferenceFragment() {
    lateinit var configManage: ConfigManage

    override fun onNavigateToScreen(preferenceScreen: PreferenceScreen) {
        super.onNavigateToScreen(preferenceScreen)
        // The listener is set again each time the sub-screen opens. setOnPreferenceChangeListener
        // holds only one listener, so earlier ones are replaced.
        if (getString(R.string.conf_core_screen_lang) == preferenceScreen.key) {
            val language =
                PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(getString(R.string.conf_core_lang), "0") ?: "0"
            // The !! throws if the language XML has no preference with this key.
            val preController = findPreference<ListPreference>(getString(R.string.conf_core_lang))!!
            preController.summary = when (language) {
                "1" -> getString(R.string.core_english)
                "2" -> getString(R.string.core_vietnamese)
                else -> getString(R.string.core_follow_system)
            }
            // Returning true lets the ListPreference save the new value. The locale change takes
            // effect through AppCompatDelegate for the whole app.
            preController.setOnPreferenceChangeListener { _, newValue ->
                preController.summary = when (newValue) {
                    "1" -> {
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("en-GB"))
                        getString(R.string.core_english)
                    }

                    "2" -> {
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("vi"))
                        getString(R.string.core_vietnamese)
                    }

                    else -> {
                        // An empty locale list clears the app-specific locale, so the system
                        // language applies again.
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
                        getString(R.string.core_follow_system)
                    }
                }
                true
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The app's own settings are added first, so the language entries appear after them on the
        // screen.
        addPreferencesFromResource(com.zalroria.tasker.R.xml.settings)
        addPreferencesFromResource(R.xml.setting_core_classic_languages)

        // configManage must be set here, because onSharedPreferenceChanged calls
        // configManage.updateKey.
        configManage = ConfigManage(requireContext())

        val preference = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Both a missing value and an empty string count as unset, and in that case the static
        // ConfigManage.deviceName is written.
        if (preference.getString(requireContext().getString(com.zalroria.tasker.R.string.conf_device_name), "") == "") {
            preference.edit().putString(requireContext().getString(com.zalroria.tasker.R.string.conf_device_name), ConfigManage.deviceName).apply()
        }

        val deviceNamePreference =
            findPreference<EditTextPreference>(requireContext().getString(com.zalroria.tasker.R.string.conf_device_name))
        // The summary starts from ConfigManage.deviceName, not from the stored string. After that,
        // the change listener keeps it in step with edits.
        deviceNamePreference?.summary = ConfigManage.deviceName
        deviceNamePreference?.setDefaultValue(ConfigManage.deviceName)
        deviceNamePreference?.setOnPreferenceChangeListener { _, newValue ->
            deviceNamePreference?.summary = newValue as String
            true
        }
        // setButton ties each click action to the preference with this key.
        setButton("open_play_store") {
            Browser.startTab(requireContext(), "https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
        }
        setButton("open_play_store_this_app") {
            Browser.openPlayStore(requireContext())
        }

        setButton("contact_us_website") {
            Browser.contactUs(requireContext())
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (sharedPreferences != null) {
            // The dashboard-notify flag is copied into a static field, and it defaults to true
            // when absent.
            if (key == requireContext().getString(com.zalroria.tasker.R.string.conf_allow_dashboard_notify)) {
                ConfigManage.showShowDashboardNotify = sharedPreferences.getBoolean(
                    requireContext().getString(com.zalroria.tasker.R.string.conf_allow_dashboard_notify), true
                )
            }
            if (key != null) {
                // Every non-null key reaches updateKey, including the dashboard-notify key handled
                // above.
                this.configManage.updateKey(key)
            }
        }
    }
}
