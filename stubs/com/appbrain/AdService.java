// Stand-in for the AppBrain ad SDK's ad service: it shows no interstitial, it only logs the request.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AdService {
    public enum BorderSize { NONE, SMALL, MEDIUM, LARGE }

    public void setPopupBorder(int color, BorderSize size) {
    }

    public void showInterstitial(Context context) {
        Log.i("AppBrain", "interstitial asked for by " + context + "; the stand-in shows none");
    }
}
