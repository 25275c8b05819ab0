// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.activity

import android.content.SharedPreferences
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

/**
 * A PreferenceFragmentCompat that opens nested preference screens in place (pressBack goes back
 * out of them) and hears every change of its shared preferences while resumed.
 */
abstract class HPreferenceFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    private val screens = ArrayList<PreferenceScreen>()

    override fun onNavigateToScreen(preferenceScreen: PreferenceScreen) {
        screens.add(getPreferenceScreen())
        setPreferenceScreen(preferenceScreen)
    }

    /**
     * Goes back to the screen a nested one was opened from; on the first screen it finishes the
     * activity.
     */
    fun pressBack() {
        if (screens.isEmpty()) {
            requireActivity().finish()
        } else {
            setPreferenceScreen(screens.removeAt(screens.size - 1))
        }
    }

    /**
     * Runs action when the preference with this key is clicked.
     */
    fun setButton(key: String, action: () -> Unit) {
        findPreference<Preference>(key)?.setOnPreferenceClickListener {
            action()
            true
        }
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }
}
