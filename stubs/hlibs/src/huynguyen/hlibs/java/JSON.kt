// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.java

import org.json.JSONArray
import org.json.JSONObject

object JSON {
    /**
     * True when value is an element of array, or the "name" of an element that holds a JSON
     * object, either as an object or as its text (the scenes store their actions that way).
     */
    fun containInArray(array: JSONArray, value: String): Boolean {
        for (i in 0 until array.length()) {
            val item = array.opt(i)
            if (item == value) return true
            val obj = item as? JSONObject
                ?: (item as? String)?.let { runCatching { JSONObject(it) }.getOrNull() }
            if (obj != null && obj.optString("name") == value) return true
        }
        return false
    }
}
