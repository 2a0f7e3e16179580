// Stand-in for the LG SDK's GroMore mediation ad service: the ads of a code id come from the
// stub server's inventory (GET <ad.server.url>/lg/inventory?codeId=..&count=..&oaid=..), asked
// on a worker thread; the answer comes back on the main thread, and no ads -> onError.
package com.ss.union.game.sdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.privacyconfig.AdPrivacyConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public final class LGMediationAdService {
    public static final int ERROR_NO_FILL = 20001;
    public static final int ERROR_NETWORK = 20002;

    public interface LoadListener {
        void onAdLoaded(List<LGAd> ads);

        void onError(int code, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean locationPermission = true;
    AdPrivacyConfig privacyConfig;

    LGMediationAdService() {
    }

    public void setLocationPermissionSwitch(boolean on) {
        locationPermission = on;
    }

    public void setAdPrivacyConfig(AdPrivacyConfig config) {
        privacyConfig = config;
    }

    /** asks the inventory for up to count ads of codeId */
    public void loadAd(String codeId, int count, LoadListener listener) {
        Thread thread = new Thread(() -> {
            List<LGAd> ads = new ArrayList<>();
            String error = null;
            try {
                String oaid = privacyConfig != null && privacyConfig.getDevOaid() != null ? privacyConfig.getDevOaid() : "";
                URL url = new URL(System.getProperty("ad.server.url", "") + "/lg/inventory?codeId="
                        + URLEncoder.encode(codeId, "UTF-8") + "&count=" + count + "&oaid=" + URLEncoder.encode(oaid, "UTF-8"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                    JSONArray data = new JSONObject(scanner.useDelimiter("\\A").next()).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length() && ads.size() < count; i++) {
                        ads.add(new LGAd(codeId, data.getJSONObject(i)));
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                error = e.toString();
            }
            final String failure = error;
            mainHandler.post(() -> {
                if (failure != null) {
                    listener.onError(ERROR_NETWORK, failure);
                } else if (ads.isEmpty()) {
                    listener.onError(ERROR_NO_FILL, "no ad for " + codeId);
                } else {
                    listener.onAdLoaded(ads);
                }
            });
        });
        thread.setDaemon(true);
        thread.start();
    }
}
