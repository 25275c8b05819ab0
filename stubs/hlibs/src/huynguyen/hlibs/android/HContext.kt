// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

object HContext {
    /**
     * Starts the service as a foreground service from Android O on (allowed from the background,
     * e.g. at boot), and as a plain started service before that.
     */
    fun startBackgroudService(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * Puts the service in the foreground with the given notification.
     */
    fun startForeground(service: Service, id: Int, notification: Notification) {
        service.startForeground(id, notification)
    }

    /**
     * Loads a drawable (vectors included) for the context's theme; null when there is none.
     */
    fun DrawableCompat(context: Context, resId: Int): Drawable? {
        return AppCompatResources.getDrawable(context, resId)
    }
}
