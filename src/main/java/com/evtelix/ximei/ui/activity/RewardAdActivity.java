/*
 * Has no layout of its own: it loads and shows a rewarded ad set up from "reward_config.json",
 * sets RESULT_OK only when a reward is reported, and finishes either way, so the caller otherwise
 * gets the default cancelled result.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evtelix.ximei.ads.EasyADController;

/**
 * 播放激励广告，获得奖励时返回 RESULT_OK
 */
public class RewardAdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyADController adController = new EasyADController(this);
        adController.initReward("reward_config.json", isReward -> {
            if (isReward) {
                setResult(RESULT_OK);
            }
            finish();
        }).loadAndShow();
    }
}
