// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.java

/**
 * A callback that takes one value and returns nothing.
 */
fun interface A<T> {
    fun a(t: T)
}
