package com.evtelix.ximei.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/** Toasts from a context or a fragment (nothing when it is detached). */
public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context != null) Toast.makeText(context, text, duration).show();
    }

    public static void show(Fragment fragment, CharSequence text) {
        show(fragment.getContext(), text);
    }
}
