// Stand-in for the host app's ad API (com.torbedor.ad.api): the splash view the host shows.
package com.torbedor.ad.api;

public interface ISplashView {

    boolean loadAd();

    void onResume();

    boolean isClickedAdv();

    void destroy();
}
