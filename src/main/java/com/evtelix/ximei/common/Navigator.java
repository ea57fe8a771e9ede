/*
 * Maps a url string to an Intent by its scheme and host, then starts that Intent. Null or empty
 * urls, and urls it does not recognise, are ignored without any error.
 */
package com.evtelix.ximei.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtelix.ximei.ui.activity.BookDetailActivity;
import com.evtelix.ximei.ui.activity.FriendListActivity;
import com.evtelix.ximei.web.WebActivity;

/** Opens a server-given url: http(s) in WebActivity, app://book?id=X and app://friends in their screens. */
public class Navigator {
    public static void go(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        Intent intent = null;
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            intent = new Intent(context, WebActivity.class).setData(uri);
        } else if ("app".equals(uri.getScheme()) && "book".equals(uri.getHost())) {
            intent = new Intent(context, BookDetailActivity.class).putExtra("id", uri.getQueryParameter("id"));
        } else if ("app".equals(uri.getScheme()) && "friends".equals(uri.getHost())) {
            intent = new Intent(context, FriendListActivity.class);
        }
        if (intent == null) return;
        // Starting an activity from a Context that is not an Activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
