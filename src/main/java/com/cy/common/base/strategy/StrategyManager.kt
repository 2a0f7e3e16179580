/*
 * Keeps every ad position's strategy in one map, which a load replaces in whole or in part. load
 * builds the request params from the init config's controller and the caller's extras, then calls
 * the strategy server through CYNet. On a good answer it swaps in a new map. The read methods look
 * positions up in whichever map is current.
 */
package com.cy.common.base.strategy

import com.cy.common.base.bean.AdPosCfg
import com.cy.common.base.bean.AdPosRule
import com.cy.common.base.constant.Server
import com.cy.common.base.context.SDKContext
import com.cy.common.base.init.Version
import com.cy.library.logger.ADLog
import com.cy.library.net.CYNet
import com.cy.library.net.NetListener
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Fetches the per-position strategies from the strategy server and keeps them.
 *
 * The server answers {"code": 0, "msg": "...", "data": {"<position>": <AdPosCfg>, ...}}; a code
 * other than 0, an HTTP error or no answer is a failure, which leaves the kept strategies as
 * they were.
 */
class StrategyManager {
    companion object {
        private const val TAG = "StrategyManager"
    }

    /**
     * The map is never changed in place, only replaced by a new one, so a reader on another thread
     * sees either the old or the new strategies, never a half-built map.
     */
    @Volatile
    private var strategies: Map<String, AdPosCfg> = emptyMap()

    /** every position's request rules */
    val allRequestStrategy: Map<String, List<AdPosRule>>
        get() = strategies.mapValues { it.value.rules.orEmpty() }

    fun getPosStrategy(adPos: String?): AdPosCfg? = adPos?.let { strategies[it] }

    /** the position has a strategy with at least one schedule */
    fun canShow(adPos: String?): Boolean =
        getPosStrategy(adPos)?.rules?.any { !it.strategies.isNullOrEmpty() } == true

    /**
     * Returns the first rule in server order, not sorted by priority. It is null when there is no
     * strategy or no rules.
     */
    fun getFirstRequestStrategy(adPos: String?): AdPosRule? = getPosStrategy(adPos)?.rules?.firstOrNull()

    /**
     * Asks the server; on success the answer replaces the kept strategies, or, with merge (a
     * video's extra strategy), replaces only the positions it names. The controller hears
     * onStrategyLoaded / onStrategyLoadFail.
     */
    fun load(from: String?, extra: Map<String, String>?, merge: Boolean) {
        val config = SDKContext.initConfig
        val controller = config?.cyCustomController
        val params = mutableMapOf(
            "from" to from.orEmpty(),
            "oaid" to SDKContext.oaid.orEmpty(),
            "user" to controller?.getUser().orEmpty(),
            "did" to controller?.getZyDid().orEmpty(),
            "channel" to controller?.getAPPChannelId().orEmpty(),
            "platform" to controller?.getAPPPlatformId().orEmpty(),
            "appVersion" to controller?.getAPPInnerVersion().orEmpty(),
            "pluginVersion" to controller?.getPluginVersion().orEmpty(),
            "sdkVersion" to Version.name
        )
        // putAll overwrites, so the controller's extra params override the base ones, and the
        // caller's extra on the next line overrides both.
        controller?.getRequestExtraParam()?.let { params.putAll(it) }
        extra?.let { params.putAll(it) }
        // Called after every other entry is in the map.
        controller?.addSignParam(params)
        // Without an init config the Release server is used.
        val baseUrl = (config?.serverType ?: Server.Type.Release).baseUrl + Server.PATH_STRATEGY
        val url = controller?.appendURLParam(baseUrl) ?: baseUrl
        ADLog.i(TAG, "load from:$from url:$url")
        CYNet.get(url, params, object : NetListener {
            override fun onSuccess(result: String?) {
                // An unparsable or non-object body gives a null answer, and so code -1 and a
                // failure.
                val answer = runCatching { JsonParser.parseString(result).asJsonObject }.getOrNull()
                val code = answer?.get("code")?.asInt ?: -1
                val data = answer?.get("data")
                if (code != 0 || data == null || !data.isJsonObject) {
                    onFailed(code, answer?.get("msg")?.asString ?: "bad strategy answer")
                    return
                }
                val loaded: Map<String, AdPosCfg> =
                    Gson().fromJson(data, object : TypeToken<Map<String, AdPosCfg>>() {}.type)
                // Merge example: kept {a, b} and loaded {b', c} give {a, b', c}. Without merge,
                // only {b', c} remains.
                strategies = if (merge) strategies + loaded else loaded
                ADLog.i(TAG, "loaded positions: ${loaded.keys}")
                // Runs on the main thread, since CYNet calls back there, after the new map is in
                // place.
                controller?.onStrategyLoaded()
            }

            override fun onFailed(code: Int, msg: String?) {
                ADLog.e(TAG, "load failed code:$code msg:$msg")
                controller?.onStrategyLoadFail(code, msg.orEmpty())
            }
        })
    }
}
