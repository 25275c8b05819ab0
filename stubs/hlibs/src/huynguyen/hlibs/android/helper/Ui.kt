// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Ui {
    /**
     * Runs block on the UI thread (posted to the main looper).
     */
    fun r(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    /**
     * Shows a short toast; from another thread it is posted to the UI thread.
     */
    fun showToast(context: Context, message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            showUiToast(context, message)
        }
    }

    /**
     * Shows a short toast from any thread.
     */
    fun showUiToast(context: Context, message: String) {
        r { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
}
