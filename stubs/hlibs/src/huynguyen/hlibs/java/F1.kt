// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.java

/**
 * A function of one value: f takes a T and returns an R.
 */
fun interface F1<R, T> {
    fun f(t: T): R
}
