// Stand-in for the host app's ad API (com.torbedor.ad.api): one ad position's manager, which the
// host drives through the position's lifecycle.
package com.torbedor.ad.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface IAdPosManager {

    void loadAd(Activity activity, Bundle params);

    Bundle loadAd(Activity activity, Bundle params, Callback callback);

    View getAdView(Activity activity, Bundle params);

    void setExtras(Bundle extras);

    Bundle onAdShow(Activity activity, Bundle params);

    Bundle onAdDismiss(Activity activity, Bundle params);

    Bundle onAdHide(Activity activity, Bundle params);

    Bundle onAdResume(Activity activity, Bundle params);

    Bundle transact(Bundle params, Callback callback);

    Object transactObject(int command, Object object, Callback callback);

    void onDestroy();
}
