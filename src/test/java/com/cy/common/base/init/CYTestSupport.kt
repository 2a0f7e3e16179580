package com.cy.common.base.init

import android.os.Looper
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StubServer
import java.io.File

/** the host's answers to the SDK, and what it heard of the strategy loads */
class TestController : CYCustomController() {
    var strategyLoads = 0
    var strategyFailCode: Int? = null

    override fun isAgreePrivacy() = true
    override fun getWxAppId() = ""
    override fun getUser() = "user-1"
    override fun getAPPInnerVersion() = "1"
    override fun getAPPPlatformId() = "platform"
    override fun getAPPChannelId() = "channel"
    override fun getZyDid() = "did-1"
    override fun getOaid() = "host-oaid"
    override fun getPluginVersion() = "1"
    override fun getServerTime() = 0L
    override fun appendURLParam(url: String?) = url.orEmpty()
    override fun addSignParam(params: MutableMap<String, String>) {
        params["sign"] = params.size.toString()
    }
    override fun getHistoryReadTime() = 0L
    override fun getTodayReadTime() = 0L
    override fun reportSensorEvent(event: String, params: JSONObject) {}
    override fun onStrategyLoaded() {
        strategyLoads++
    }
    override fun onStrategyLoadFail(code: Int, msg: String) {
        strategyFailCode = code
    }
    override fun getUserActiveTime() = 0L
    override fun APM(funName: String, data: String?, code: Int) {}
    override fun reportCustomErr(errMsg: String, errCode: String?, err: Throwable, extras: Map<String, String>) {}
}

/** starts a stub server on the data file, inits the SDK against it and waits for its strategy load to end */
fun startSdk(
    data: File = File(TestController::class.java.getResource("/cy_sdk_data.json")!!.toURI())
): Pair<StubServer, TestController> {
    val server = StubServer(data).start()
    System.setProperty("ad.server.url", server.url)
    val app = RuntimeEnvironment.getApplication()
    val controller = TestController()
    CYAdSDK.init(app, app, CYInitConfig.Builder().setCyCustomController(controller).build(), null)
    CYAdSDK.loadStrategy("test")
    waitFor("the strategy") { controller.strategyLoads > 0 || controller.strategyFailCode != null }
    return server to controller
}

/** runs the main looper until condition holds (5 s at most) */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
