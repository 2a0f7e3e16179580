package com.cy.common.base.constant

/**
 * The SDK's server. Its base URL is the system property ad.server.url (e.g.
 * http://127.0.0.1:8080), read at each request; without it requests fail.
 */
object Server {
    const val URL_PROPERTY = "ad.server.url"
    const val PATH_STRATEGY = "/strategy"

    enum class Type {
        Release,
        Sandbox;

        val baseUrl: String
            get() = System.getProperty(URL_PROPERTY).orEmpty().trimEnd('/')
    }
}
