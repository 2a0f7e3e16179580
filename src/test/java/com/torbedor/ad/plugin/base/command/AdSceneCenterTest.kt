package com.torbedor.ad.plugin.base.command

import android.content.pm.ApplicationInfo
import android.os.Bundle
import com.torbedor.ad.api.Callback
import com.torbedor.ad.plugin.base.app.config.AppConfigImpl
import com.torbedor.ad.plugin.base.app.config.IAppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdSceneCenterTest {

    private class Scene(val name: String, val pos: Set<String>, val commands: Set<String>) : IAdScene {
        override fun init() {}
        override fun supportAdPoss() = pos
        override fun supportCommands() = commands
        override fun isShowAd(adPos: String, bundle: Bundle) = true
        override fun handleCommand(bundle: Bundle, callback: Callback?) = Bundle().apply { putString("by", name) }
    }

    private fun command(c: String?) = Bundle().apply { putString("transact_command", c) }
    private fun pos(p: String?) = Bundle().apply { putString("adPos", p) }
    private fun handledBy(c: String) = AdSceneCenter.handleCommand(command(c), null)?.getString("by")

    private fun debuggable(on: Boolean) {
        val info = RuntimeEnvironment.getApplication().applicationInfo
        info.flags = if (on) info.flags or ApplicationInfo.FLAG_DEBUGGABLE else info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
    }

    @Before
    fun hostContext() {
        // the debug check reads the app context, the one member this config answers
        AppConfigImpl.init(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppConfig::class.java)) { _, m, _ ->
            if (m.name.endsWith("Context")) RuntimeEnvironment.getApplication() else null
        } as IAppConfig)
    }

    @Test
    fun routesToTheClaimingSceneAndAnswersNullOrFalseOtherwise() {
        AdSceneCenter.register(Scene("a", setOf("R_POS"), setOf("R_CMD")))
        assertEquals("a", handledBy("R_CMD"))
        assertNull(handledBy("R_UNKNOWN"))
        assertNull(AdSceneCenter.handleCommand(command(null), null))
        assertTrue(AdSceneCenter.isShowAd(pos("R_POS")))
        assertFalse(AdSceneCenter.isShowAd(pos("R_UNKNOWN")))
        assertFalse(AdSceneCenter.isShowAd(null))
        assertNull(AdSceneCenter.getAdPosManager(null, null, pos("R_UNKNOWN"), null))
    }

    @Test(expected = RuntimeException::class)
    fun aDuplicateThrowsInADebugBuild() {
        debuggable(true)
        AdSceneCenter.register(Scene("a", setOf("D_POS"), emptySet()))
        AdSceneCenter.register(Scene("b", setOf("D_POS"), emptySet()))
    }

    @Test
    fun aDuplicateInAReleaseBuildEndsTheRegistrationThere() {
        debuggable(false)
        AdSceneCenter.register(Scene("a", setOf("P_DUP"), setOf("C_A")))
        AdSceneCenter.register(Scene("b", linkedSetOf("P_BEFORE", "P_DUP", "P_AFTER"), setOf("C_B")))
        assertTrue(AdSceneCenter.isShowAd(pos("P_BEFORE")))
        assertFalse(AdSceneCenter.isShowAd(pos("P_AFTER")))
        assertNull(handledBy("C_B"))
        assertEquals("a", handledBy("C_A"))
    }
}
