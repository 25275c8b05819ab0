// Stand-in for the maker's HLibs library (huynguyen.hlibs), written from this app's calls.
package huynguyen.hlibs.android

import java.net.HttpURLConnection
import java.net.URL

/**
 * Plain HTTP over HttpURLConnection. When the JVM system property tasker.sync.url is set
 * (e.g. http://127.0.0.1:8765), a URL whose host ends in ".example" goes to that base instead,
 * keeping its path and query; unset, every URL goes where the code says.
 */
class Web {
    private var token = ""

    /**
     * Sends "Authorization: Bearer <token>" with the following requests (nothing when empty).
     */
    fun addTokenAuth(token: String): Web {
        this.token = token
        return this
    }

    /**
     * Blocking POST of a JSON body. Returns the response body on a 2xx answer, "" on any other
     * answer or when the request fails.
     */
    fun JSONSync(url: String, json: String): String {
        return try {
            val (code, body) = request(url, json)
            if (code in 200..299) body else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * GET on a background thread; callback gets the response body on a 2xx answer only.
     */
    fun GET(url: String, callback: (String) -> Unit) {
        GET(url, callback) {}
    }

    /**
     * GET on a background thread. onSuccess gets the body of a 2xx answer; onFailure gets the
     * body of any other answer, or the error's message when there was no answer. Both run on
     * that background thread.
     */
    fun GET(url: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        Thread {
            val (code, body) = try {
                request(url, null)
            } catch (e: Exception) {
                Pair(0, e.message ?: e.toString())
            }
            if (code in 200..299) onSuccess(body) else onFailure(body)
        }.start()
    }

    private fun request(url: String, json: String?): Pair<Int, String> {
        val connection = URL(route(url)).openConnection() as HttpURLConnection
        try {
            if (token != "") connection.setRequestProperty("Authorization", "Bearer $token")
            if (json != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            return Pair(code, body)
        } finally {
            connection.disconnect()
        }
    }

    private fun route(url: String): String {
        val base = System.getProperty("tasker.sync.url") ?: return url
        val target = URL(url)
        return if (target.host.endsWith(".example")) base.trimEnd('/') + target.file else url
    }
}
