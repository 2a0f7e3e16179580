/*
 * Queues each request on a cached pool of daemon threads. The worker builds the URL, opens and
 * closes the connection and reads the body, then posts one result to the main thread. There the
 * listener hears success for a 2xx status and failure otherwise.
 */
package com.cy.library.net

import android.os.Handler
import android.os.Looper
import com.cy.library.logger.ADLog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * The SDK's HTTP client: each request runs on a worker thread over HttpURLConnection and its
 * listener is called back on the main thread. Params go into the query string, a body is sent
 * form-encoded.
 */
object CYNet {
    private const val TAG = "CYNet"
    private const val TIMEOUT_MILLIS = 10_000

    private val executor = Executors.newCachedThreadPool { Thread(it, TAG).apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun get(url: String, params: Map<String, String>? = null, listener: NetListener? = null) {
        request("GET", url, params, null, listener)
    }

    fun post(
        url: String,
        params: Map<String, String>? = null,
        body: Map<String, String>? = null,
        listener: NetListener? = null
    ) {
        // A null body becomes an empty map, so a POST always sends a form body, even an empty one.
        request("POST", url, params, body ?: emptyMap(), listener)
    }

    private fun request(
        method: String,
        url: String,
        params: Map<String, String>?,
        body: Map<String, String>?,
        listener: NetListener?
    ) {
        executor.execute {
            val answer = runCatching {
                val query = encode(params)
                // Example: url "/p?x=1" with params {a: "b"} gives "/p?x=1&a=b", and "/p" gives
                // "/p?a=b". With no params the url is used as it is.
                val fullUrl = if (query.isEmpty()) url else url + (if ('?' in url) "&" else "?") + query
                val conn = URL(fullUrl).openConnection() as HttpURLConnection
                try {
                    conn.requestMethod = method
                    conn.connectTimeout = TIMEOUT_MILLIS
                    conn.readTimeout = TIMEOUT_MILLIS
                    if (body != null) {
                        conn.doOutput = true
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                        conn.outputStream.use { it.write(encode(body).toByteArray()) }
                    }
                    val code = conn.responseCode
                    // Error statuses are read from errorStream, which may be null and then gives a
                    // null text.
                    val stream = if (code < 400) conn.inputStream else conn.errorStream
                    code to stream?.bufferedReader()?.use { it.readText() }
                } finally {
                    // The connection is closed even when the exchange throws; the exception then
                    // becomes a failed result.
                    conn.disconnect()
                }
            }
            mainHandler.post {
                answer.fold({ (code, text) ->
                    if (code in 200..299) listener?.onSuccess(text) else listener?.onFailed(code, text)
                }, {
                    ADLog.e(TAG, "$method $url failed: $it")
                    // Code -1 means no answer came: a network error, a timeout or a bad URL, with
                    // the exception's text as the message.
                    listener?.onFailed(-1, it.toString())
                })
            }
        }
    }

    private fun encode(map: Map<String, String>?): String =
        map.orEmpty().entries.joinToString("&") {
            // Form encoding turns spaces into + and escapes reserved characters: {"a b": "c&d"}
            // gives "a+b=c%26d".
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
}
