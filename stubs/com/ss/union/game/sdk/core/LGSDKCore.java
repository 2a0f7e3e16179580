// Stand-in for the LG game SDK's core, which hosts the GroMore ad SDK: init asks for the
// privacy settings and then reports success with ids made for this run; the anti-addiction,
// AB-config and OAID hooks never fire.
package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realname.LGRealNameManager;

import java.util.UUID;

public final class LGSDKCore {

    public interface AntiAddictionResultCallback {
        void onResult(int result);
    }

    public interface AbConfigGetListener {
        void onAbConfig(boolean changed, String abConfig);
    }

    public interface OaIdListener {
        void onOaId(String oaId);
    }

    private static final LGRealNameManager realNameManager = new LGRealNameManager();
    private static final String deviceId = UUID.randomUUID().toString();

    private LGSDKCore() {
    }

    public static void init(Context context, LGSdkInitCallback callback) {
        callback.onInitAdPrivacyConfig();
        callback.onInitSuccess(deviceId, context.getPackageName(), deviceId, UUID.randomUUID().toString());
    }

    public static void start(Context context) {
    }

    public static LGRealNameManager getRealNameManager() {
        return realNameManager;
    }

    public static void setLGAntiAddictionResultCallback(AntiAddictionResultCallback callback) {
    }

    public static void registerAbConfigGetListener(AbConfigGetListener listener) {
    }

    public static void registerOaIdListener(OaIdListener listener) {
    }
}
