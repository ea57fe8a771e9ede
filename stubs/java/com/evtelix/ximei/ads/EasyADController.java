// Stand-in for the reward-video ad service behind EasyADController (not served): shows nothing and grants the reward.
package com.evtelix.ximei.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Reward-video controller: loadAndShow "plays" the ad and reports the reward on the main thread. */
public class EasyADController {
    private RewardListener listener;

    public EasyADController(Activity activity) {
    }

    public EasyADController initReward(String configName, RewardListener listener) {
        this.listener = listener;
        return this;
    }

    public void loadAndShow() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onReward(true));
    }

    public interface RewardListener {
        void onReward(boolean isReward);
    }
}
