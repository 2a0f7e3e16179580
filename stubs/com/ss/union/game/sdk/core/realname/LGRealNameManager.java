// Stand-in for the LG SDK's real-name / anti-addiction manager: the stand-in runs no real-name
// check and never triggers anti-addiction, so the callbacks it is given never fire.
package com.ss.union.game.sdk.core.realname;

public final class LGRealNameManager {

    public interface AntiAddictionGlobalCallback {
        void onTriggerAntiAddiction();
    }

    public interface RealNameAuthCallback {
        void onSuccess(boolean isAdult);

        void onFail(int code, String message);
    }

    public void setAntiAddictionGlobalCallback(AntiAddictionGlobalCallback callback) {
    }

    public void setGlobalRealNameAuthCallback(RealNameAuthCallback callback) {
    }
}
