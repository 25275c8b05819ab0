// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.inet

import android.content.Context
import android.content.Intent
import android.net.Uri

object Browser {
    // The maker's contact page is not known to this stand-in; a placeholder address stands in.
    private const val CONTACT_URL = "https://contact.example/"

    /**
     * Opens url in the browser (an ACTION_VIEW intent).
     */
    fun startTab(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens this app's store page.
     */
    fun openPlayStore(context: Context) {
        startTab(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
    }

    /**
     * Opens the contact page.
     */
    fun contactUs(context: Context) {
        startTab(context, CONTACT_URL)
    }
}
