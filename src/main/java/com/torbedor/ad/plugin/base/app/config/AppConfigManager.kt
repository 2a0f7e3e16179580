package com.torbedor.ad.plugin.base.app.config

/**
 * 阅读应用层与插件层连接管理类
 */
object AppConfigManager : IAppConfig by AppConfigImpl(AppConfigImpl.inner)
