// Stand-in for the LG SDK's privacy settings that the app hands it; the stand-in sends the
// OAID with its ad requests.
package com.ss.union.game.sdk.common.privacyconfig;

public interface AdPrivacyConfig {
    String getDevOaid();
}
