// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.helper

import java.io.InputStream

object Assets {
    /**
     * Reads the whole stream as UTF-8 text; the caller closes it.
     */
    fun readInputStream(input: InputStream): String {
        return input.bufferedReader(Charsets.UTF_8).readText()
    }
}
