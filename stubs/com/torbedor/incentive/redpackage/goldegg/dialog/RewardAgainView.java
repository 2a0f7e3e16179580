// Stand-in for the host app's "reward again" dialog: a plain dialog telling the coins won, with
// a button that closes it.
package com.torbedor.incentive.redpackage.goldegg.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class RewardAgainView {

    private final AlertDialog.Builder mBuilder;

    public RewardAgainView(Activity activity) {
        mBuilder = new AlertDialog.Builder(activity).setPositiveButton("我知道了", null);
    }

    public void buildYewuRewardAndAgainOrIKnow(int amount, String adPos) {
        mBuilder.setMessage("恭喜获得" + amount + "金币");
    }

    public void show() {
        mBuilder.show();
    }
}
