package com.torbedor.ad.plugin.app

/**
 * Used as the RePlugin plugin name and as the owner in every provider lookup, so renaming it
 * changes all of them.
 */
const val AdPluginName = "pluginwebdiff_ad_sukan_eva"

/**
 * Resolves to "/plugin/pluginwebdiff_ad_sukan_eva/provider/ad".
 */
const val ProviderPath = "/plugin/$AdPluginName/provider/ad"
