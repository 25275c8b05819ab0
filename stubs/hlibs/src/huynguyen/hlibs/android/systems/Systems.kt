// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.systems

object Systems {
    /**
     * The current time in whole seconds since the epoch.
     */
    fun getIntTimeSpan(): Int {
        return (System.currentTimeMillis() / 1000).toInt()
    }
}
