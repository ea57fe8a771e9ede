/*
 * Shows the sign-in rules in a dialog whose only button closes it.
 */
package com.evtelix.ximei.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the sign-in rules.
 */
public class SignInRulesDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("签到规则")
                .setMessage("1. 每天可签到一次，领取当天的奖励；\n"
                        + "2. 连续签到天数越多，奖励越丰厚，断签后重新计算；\n"
                        + "3. 可补签的日期可消耗一张补签卡补签；\n"
                        + "4. 签到后观看视频可领取双倍奖励。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
