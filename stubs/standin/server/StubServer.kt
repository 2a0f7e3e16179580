/*
 * Stand-in for the ad servers (the CY SDK's strategy and report servers, the LG ad SDK's ad
 * server and the plug-in's reward server): one small HTTP server on loopback that answers from a
 * JSON data file and records every request it gets.
 *
 * Start: `val server = StubServer(File("data.json")).start()` binds 127.0.0.1 on a free port;
 * point the SDK at it with `System.setProperty("ad.server.url", server.url)`; `stop()` ends it.
 *
 * Data file (every "{server}" in it is replaced by the server's base URL, e.g. in report URLs):
 * {
 *   "strategy": {                     // answered by GET /strategy as {"code":0,"data":<this>};
 *     "<ad position>": {              //   without it /strategy answers 404 {"code":404}
 *       "normalCfg": { <SlotCfg: selfRenderTxt, screenHotStartReqAdsIntervalSecs, ...> },
 *       "readCfgs": [ {"minReadMins":0, "maxReadMins":600, "readTimeType":0, "isShowAd":true,
 *                      "adStartVideo":1, "videoSep":3, "dailyMixSumCnt":5} ],
 *       "rules": [ { "gUrlV3": "{server}/report?flow=__FLOW_UUID__",
 *                    "strategies": [ {"id":1, "source":"gromoreSDK", "pid":"<code id>",
 *                                     "priority":1, "adType":"reward",
 *                                     "mixAdType":"reward_video"} ] } ]
 *     }
 *   },
 *   "inventory": {                    // the LG SDK's ads, GET /lg/inventory?codeId=<code id>
 *     "<code id>": [ {"title":"..", "desc":"..", "imageUrl":"..", "iconUrl":"..", "width":720,
 *                     "height":1280, "price":12.5, "video":false, "duration":15} ]
 *   },                                // answered as {"code":0,"data":[..]}; an unknown code id
 *                                     // gets an empty list
 *   "reward": {                       // the reward server, POST /reward (form: actionId, taskId,
 *     "<task id>": [ {"amount":50, "gift_type":"gold"} ]   // subTaskId, ...): the task's gifts
 *   }                                 // as {"code":0,"data":[..]}; an unknown task id gets
 * }                                   // 404 {"code":404}
 * Any other path (reports) answers {"code":0,"msg":"ok"}.
 *
 * Recorded: `requests` lists every request (method, path with its query, body) in arrival
 * order; `requests(prefix)` those whose path starts with prefix; `Request.param(name)` reads a
 * query or form-body parameter.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StubServer(private val dataFile: File) {

    class Request(val method: String, val path: String, val body: String) {

        /** a query parameter, else a form-body one (URL-decoded), null when neither has it */
        fun param(name: String): String? =
            (decode(path.substringAfter('?', "")) + decode(body))[name]

        private fun decode(form: String): Map<String, String> =
            form.split('&').filter { '=' in it }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to
                        URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }

        override fun toString() = "$method $path $body"
    }

    private var server: HttpServer? = null
    private lateinit var data: JsonObject

    val requests: MutableList<Request> = CopyOnWriteArrayList()

    val url: String
        get() = "http://127.0.0.1:" + server!!.address.port

    fun requests(pathPrefix: String): List<Request> = requests.filter { it.path.startsWith(pathPrefix) }

    fun start(): StubServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server = http
        data = JsonParser.parseString(dataFile.readText().replace("{server}", url)).asJsonObject
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { answer(it) }
        http.start()
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val request = Request(
            exchange.requestMethod,
            exchange.requestURI.toString(),
            exchange.requestBody.bufferedReader().use { it.readText() }
        )
        requests.add(request)
        val (status, body) = when (path) {
            "/strategy" -> data.get("strategy")?.let { 200 to ok(it) } ?: (404 to """{"code":404,"msg":"no strategy"}""")
            "/lg/inventory" -> 200 to ok(
                data.getAsJsonObject("inventory")?.get(request.param("codeId").orEmpty()) ?: JsonArray()
            )
            "/reward" -> data.getAsJsonObject("reward")?.get(request.param("taskId").orEmpty())?.let { 200 to ok(it) }
                ?: (404 to """{"code":404,"msg":"no such task"}""")
            else -> 200 to """{"code":0,"msg":"ok"}"""
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any) = """{"code":0,"msg":"ok","data":$data}"""
}
