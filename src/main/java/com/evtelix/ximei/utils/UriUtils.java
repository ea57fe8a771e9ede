package com.evtelix.ximei.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/** Uri helpers: null for an empty string, android.resource uris for drawables. */
public class UriUtils {
    public static Uri parse(String uri) {
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public static Uri fromResource(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }
}
