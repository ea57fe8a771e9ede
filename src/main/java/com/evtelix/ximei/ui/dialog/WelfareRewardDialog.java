/*
 * Shows a one-button reward dialog whose content comes from a Builder. Callers fill the Builder
 * through chained setters and call its show, which creates the fragment, hands it the Builder and
 * shows it. onCreateView then copies each Builder value into the inflated layout. Text views with
 * null or empty text are hidden, and the button always dismisses the dialog before it calls the
 * optional listener.
 */
package com.evtelix.ximei.ui.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evtelix.ximei.R;

/**
 * Reward dialog: image, title, message, a reward name with its icon, and one button; built with
 * Builder.
 */
public class WelfareRewardDialog extends DialogFragment {

    /**
     * A dialog created by the framework rather than by Builder.show keeps this empty Builder, so
     * every value it reads is null.
     */
    private Builder builder = new Builder();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_welfare_reward, container, false);
        ((ImageView) view.findViewById(R.id.iv_reward_image)).setImageURI(builder.image);
        ((ImageView) view.findViewById(R.id.iv_reward_icon)).setImageURI(builder.icon);
        setText(view.findViewById(R.id.tv_reward_title), builder.title);
        setText(view.findViewById(R.id.tv_reward_message), builder.message);
        setText(view.findViewById(R.id.tv_reward_name), builder.name);
        Button button = view.findViewById(R.id.btn_reward);
        // The button stays visible whatever its text, unlike the three text views set above.
        button.setText(builder.buttonText);
        // Dismisses first, then calls the listener, so the listener runs with the dialog already
        // closing; with no listener the click only dismisses.
        button.setOnClickListener(v -> {
            dismiss();
            if (builder.buttonListener != null) builder.buttonListener.onClick(v);
        });
        return view;
    }

    /**
     * A null or empty text hides the view so it takes no space: null gives GONE, "x" gives
     * VISIBLE.
     */
    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        Uri image;
        Uri icon;
        String title;
        String message;
        String name;
        String buttonText;
        View.OnClickListener buttonListener;

        public Builder setImage(Uri image) {
            this.image = image;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIcon(Uri icon) {
            this.icon = icon;
            return this;
        }

        /** A null listener just closes the dialog. */
        public Builder setButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public WelfareRewardDialog show(FragmentManager manager, String tag) {
            WelfareRewardDialog dialog = new WelfareRewardDialog();
            // The dialog keeps this Builder object itself, not a copy of its values.
            dialog.builder = this;
            dialog.show(manager, tag);
            return dialog;
        }
    }
}
