// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android.helper

import java.security.SecureRandom

object Random {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * A string of length random letters and digits, from a secure random source.
     */
    fun getRandomString(length: Int): String {
        val random = SecureRandom()
        val builder = StringBuilder(length)
        repeat(length) { builder.append(CHARS[random.nextInt(CHARS.length)]) }
        return builder.toString()
    }
}
