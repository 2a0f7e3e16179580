package com.torbedor.ad.plugin.base.app.config

import com.torbedor.ad.plugin.base.ssp.ISspAdapter
import com.torbedor.utils.LOG
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

/** An IAppConfig that answers every call through [answer], for tests; null for a primitive is its zero. */
fun appConfigAnswering(answer: (Method, Array<out Any?>) -> Any?): IAppConfig =
    Proxy.newProxyInstance(IAppConfig::class.java.classLoader, arrayOf(IAppConfig::class.java)) { _, m, args ->
        answer(m, args ?: emptyArray()) ?: if (m.returnType.isPrimitive && m.returnType != Void.TYPE)
            java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(m.returnType, 1), 0) else null
    } as IAppConfig

private var testAppConfig: IAppConfig? = null

/**
 * Makes AppConfigManager answer from bean. It keeps the first bean it is given for the whole run
 * (the test classes share it), so that one forwards to the bean the current test sets here.
 */
fun useAppConfig(bean: IAppConfig) {
    testAppConfig = bean
    AppConfigImpl.init(appConfigAnswering { m, args -> m.invoke(testAppConfig, *args) })
}

@RunWith(RobolectricTestRunner::class)
class AppConfigImplTest {

    @Test
    fun everyCallReachesTheBeanWithItsArgumentsAndAnswer() {
        val app = RuntimeEnvironment.getApplication()
        val ssp = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISspAdapter::class.java)) { p, _, a -> p === a?.get(0) }
        val calls = mutableListOf<String>()
        // The bean's answers differ from the interface defaults (isInitThirdSDK true, the others
        // false / nothing), so a member left to its default is caught.
        val bean = appConfigAnswering { m, args ->
            calls += m.name + args.toList()
            when (m.returnType) {
                String::class.java -> "bean:" + m.name
                Boolean::class.javaPrimitiveType -> m.name != "isInitThirdSDK"
                Long::class.javaPrimitiveType -> m.name.length.toLong()
                ISspAdapter::class.java -> ssp
                else -> if (m.returnType.isInstance(app)) app else null
            }
        }
        val impl = AppConfigImpl(bean)
        for (m in IAppConfig::class.java.methods.filterNot { Modifier.isStatic(it.modifiers) }) {
            val args: Array<Any?> = m.parameterTypes.map {
                when (it) {
                    String::class.java -> "arg"
                    LOG.LEVEL::class.java -> LOG.LEVEL.WARN
                    Throwable::class.java -> IllegalStateException("x")
                    Map::class.java -> mutableMapOf("k" to "v")
                    JSONObject::class.java -> JSONObject("{}")
                    else -> null
                }
            }.toTypedArray()
            calls.clear()
            val result = m.invoke(impl, *args)
            assertEquals(m.name, listOf(m.name + args.toList()), calls)
            assertEquals(m.name, m.invoke(bean, *args), result)
        }
    }
}
