// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.activity

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * The base of the app's screens: an AppCompatActivity with a few helpers.
 */
open class HActivity : AppCompatActivity() {
    private var activityCallback: ((ActivityResult) -> Unit)? = null

    // Registered while the activity is constructed, as result launchers must be.
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            activityCallback?.invoke(result)
        }

    /**
     * Starts the activity; callback gets its result when it finishes.
     */
    fun openActivity(intent: Intent, callback: (ActivityResult) -> Unit) {
        activityCallback = callback
        activityLauncher.launch(intent)
    }

    /**
     * Pads the view's top by the status (notification) bar's height when the window draws
     * behind it, keeping the view's own top padding.
     */
    fun notificationPadding(view: View) {
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(v.paddingLeft, top + bar.top, v.paddingRight, v.paddingBottom)
            insets
        }
    }

    /**
     * True on a Samsung One UI device.
     */
    fun isEnableOneUI(): Boolean {
        return packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
    }

    /**
     * Runs background on a new thread, then ui on the UI thread.
     */
    fun sync(background: () -> Unit, ui: () -> Unit) {
        Thread {
            background()
            runOnUiThread { ui() }
        }.start()
    }
}
