/*
 * Covers the main settings screen, the other-settings preference fragment, the unlock screen and
 * the PIN pad. Most tests click real views or preferences. They then read the result back through
 * ConfigManage, default shared preferences, the package manager or AppCompatDelegate. Some of that
 * state is process-wide static, so reset restores the custom device name and night mode after each
 * test. Dialogs and bottom sheets are reached through ShadowDialog and the fragment manager after
 * idling the main looper.
 */
package com.zalroria.tasker

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.zalroria.tasker.ui.Settings
import com.zalroria.tasker.ui.SettingUi.OtherSettingFragment
import com.zalroria.tasker.ui.SettingUi.OtherSettings
import com.zalroria.tasker.utils.SimpleLock
import huynguyen.hlibs.android.bottomsheets.ChangeIcon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import huynguyen.hlibs.R as HR

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Read through a getter, so each access fetches the app's default preferences.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
    /**
     * Builds the other-settings activity and returns it paired with the preference fragment hosted
     * in its container.
     */
    private fun other(): Pair<OtherSettings, OtherSettingFragment> {
        val a = Robolectric.buildActivity(OtherSettings::class.java).setup().get()
        return a to a.supportFragmentManager.findFragmentById(R.id.fragment_other_settings) as OtherSettingFragment
    }

    @After
    fun reset() {
        // Both are static and survive between tests, so leaving them set would change later
        // results.
        ConfigManage._customDeviceName = ""
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun switchesPersistAndButtonsOpenTheirScreens() {
        val a = Robolectric.buildActivity(Settings::class.java).setup().get()
        // The starting value is read first so the test holds for either default.
        val confirm = ConfigManage(a).getConfirmAction()
        a.bindingLayout.switchFinishWhenDone.performClick()
        a.bindingLayout.switchShowConfirm.performClick()
        assertTrue(ConfigManage(a).getCloseWhenDone())
        assertEquals(!confirm, ConfigManage(a).getConfirmAction())
        // A second instance shows both switches as stored, so they reload from config rather than
        // keep view state.
        val b = Robolectric.buildActivity(Settings::class.java).setup().get()
        assertTrue(b.bindingLayout.switchFinishWhenDone.isChecked)
        assertEquals(!confirm, b.bindingLayout.switchShowConfirm.isChecked)
        b.bindingLayout.btnOpenNotifySettings.performClick()
        // The notification button opens the system listener settings, and the other button opens
        // OtherSettings.
        assertEquals(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(b).nextStartedActivity.action)
        b.bindingLayout.btnOtherSettings.performClick()
        assertEquals(OtherSettings::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
    }

    @Test
    fun choosingAnIconEnablesOnlyItsLauncherAlias() {
        val a = Robolectric.buildActivity(Settings::class.java).setup().get()
        a.bindingLayout.btnSelectIcon.performClick(); idle()
        // The icon sheet is a fragment tagged "ChangeIcon" whose root holds one RadioButton per
        // icon.
        val sheet = a.supportFragmentManager.findFragmentByTag("ChangeIcon") as ChangeIcon
        val group = sheet.requireView() as ViewGroup
        val rows = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<RadioButton>()
        assertEquals(listOf("Default", "25", "Red", "Pro", "Pro1"), rows.map { it.text.toString() })
        // Index 2 is "Red" in the labels checked above.
        rows[2].performClick(); idle()
        // Afterwards only Main_Red is enabled, and the other four aliases are disabled.
        for (alias in listOf("Main", "Main1", "Main_Red", "Main_Pro", "Main_Pro1")) {
            val state = a.packageManager.getComponentEnabledSetting(ComponentName(a, "${a.packageName}.$alias"))
            assertEquals(alias, if (alias == "Main_Red") COMPONENT_ENABLED_STATE_ENABLED else COMPONENT_ENABLED_STATE_DISABLED, state)
        }
        // updateKey reloads the config so that appIcon reflects the stored alias.
        assertEquals("${a.packageName}.Main_Red", ConfigManage(a).apply { updateKey() }.appIcon)
        // Picking an icon closes the sheet.
        assertNull(a.supportFragmentManager.findFragmentByTag("ChangeIcon"))
    }

    @Test
    fun deviceNameIsFilledAndEditsUpdateSummaryAndConfig() {
        val (a, f) = other()
        val key = a.getString(R.string.conf_device_name)
        val pref = f.findPreference<EditTextPreference>(key)!!
        // On open, the preference is filled from ConfigManage.deviceName in both the stored value
        // and the summary.
        assertEquals(ConfigManage.deviceName, prefs.getString(key, ""))
        assertEquals(ConfigManage.deviceName, pref.summary)
        pref.performClick(); idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("Kitchen tablet")
        // The positive button saves, and the summary and ConfigManage.deviceName both take the new
        // text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("Kitchen tablet", pref.summary)
        assertEquals("Kitchen tablet", ConfigManage.deviceName)
    }

    @Test
    fun otherSwitchesReachConfigManage() {
        // Fixed starting values make each click flip to a known result.
        ConfigManage.showSmarthingIcon = false; ConfigManage.showShowDashboardNotify = true; ConfigManage.forceLight = false
        val (a, f) = other()
        fun click(id: Int) = f.findPreference<Preference>(a.getString(id))!!.performClick()
        click(R.string.conf_show_smartthing_icon)
        click(R.string.conf_allow_dashboard_notify)
        click(R.string.conf_bug_report)
        assertTrue(ConfigManage.showSmarthingIcon)
        assertFalse(ConfigManage.showShowDashboardNotify)
        // App reads this key at start to decide on ACRA.
        assertFalse(prefs.getBoolean(a.getString(R.string.conf_bug_report), true))
        click(R.string.conf_force_light); idle()
        assertTrue(ConfigManage.forceLight)
        // Force light also switches AppCompat's default night mode to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun languageScreenAppliesChoiceAndBackLeavesIt() {
        val (a, f) = other()
        val screenKey = a.getString(HR.string.conf_core_screen_lang)
        f.findPreference<Preference>(screenKey)!!.performClick(); idle()
        // Clicking the screen preference swaps the fragment to that sub-screen, whose key it now
        // carries.
        assertEquals(screenKey, f.preferenceScreen.key)
        val list = f.findPreference<ListPreference>(a.getString(HR.string.conf_core_lang))!!
        assertEquals("Follow system", list.summary)
        list.performClick(); idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2); idle()
        // Item 2 is Vietnamese; choosing it stores "2" and sets the application locale to "vi".
        assertEquals("Vietnamese", list.summary)
        assertEquals("2", prefs.getString(a.getString(HR.string.conf_core_lang), ""))
        assertEquals("vi", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Back from the sub-screen returns to the root screen, whose key is null, instead of
        // finishing.
        a.onBackPressedDispatcher.onBackPressed()
        assertNull(f.preferenceScreen.key)
        assertFalse(a.isFinishing)
        // Reopened, the screen shows the stored choice; "follow system" clears the app locale.
        f.findPreference<Preference>(screenKey)!!.performClick(); idle()
        assertEquals("Vietnamese", list.summary)
        list.performClick(); idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0); idle()
        // Item 0 is the follow-system choice, and it leaves the application locale list empty.
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
        // A direct onBackPressed call from the reopened sub-screen also leaves the activity
        // running.
        a.onBackPressed()
        assertFalse(a.isFinishing)
        // The first ImageButton child of the toolbar is taken as its navigation button; tapping it
        // finishes the activity.
        val toolbar = a.layoutBinding.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun storeAndContactLinksOpenTheBrowser() {
        val (a, f) = other()
        // Each of these keys must open an ACTION_VIEW intent with an https Uri.
        for (key in listOf("open_play_store", "open_play_store_this_app", "contact_us_website")) {
            f.findPreference<Preference>(key)!!.performClick()
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(key, intent.data!!.scheme == "https")
        }
    }

    @Test
    fun unlockScreenOpensItsLayout() {
        val a = Robolectric.buildActivity(UnlockActivity::class.java).setup().get()
        // The activity's content view is its binding root.
        assertEquals(a.binding.root, a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    @Test
    fun pinPadGivesFourDigitsClearsOnRefusalClosesOnAcceptance() {
        val a = Robolectric.buildActivity(UnlockActivity::class.java).setup().get()
        val codes = ArrayList<String>()
        // The callback records each entered code and accepts only "4321".
        SimpleLock.showLockDialog(a, "PIN") { code -> codes.add(code); code == "4321" }
        val d = ShadowDialog.getLatestDialog()
        val shown = d.findViewById<TextView>(R.id.password_show)
        fun tap(vararg ids: Int) = ids.forEach { d.findViewById<View>(it).performClick() }
        tap(R.id.button_1, R.id.button_2, R.id.button_3)
        // Three digits only fill the display; no code is sent.
        assertEquals("123", shown.text.toString())
        tap(R.id.button_4)
        // The fourth digit sends the code at once; when it is refused, the dialog stays open and
        // the display clears.
        assertEquals(listOf("1234"), codes)
        assertTrue(d.isShowing)
        assertEquals("", shown.text.toString())
        tap(R.id.button_4, R.id.button_3, R.id.button_2, R.id.button_1)
        assertEquals(listOf("1234", "4321"), codes)
        // The accepted code closes the dialog.
        assertFalse(d.isShowing)
    }
}
