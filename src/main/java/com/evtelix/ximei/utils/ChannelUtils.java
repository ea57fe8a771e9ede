package com.evtelix.ximei.utils;

import android.content.Context;

/** The distribution channel reported on registration. */
public class ChannelUtils {
    public static String getRegisterChannel(Context context) {
        return "official";
    }
}
