/*
 * Holds the API token and user id in memory behind synchronized methods and copies them into a
 * private preferences file. Until init supplies a Context, set changes memory only, and get
 * returns whatever was last set, or null if nothing was.
 */
package com.evtelix.ximei.network;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's API token, kept in SharedPreferences once ApiService.init has given a Context. */
public class AccessToken {
    private static final AccessToken INSTANCE = new AccessToken();

    private Context context;
    private SharedPreferences prefs;
    private String token;
    private String userId;

    public static AccessToken getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Reloads from disk only when a different Context arrives. BaseActivity calls init on
        // every onCreate, and the application Context stays the same, so later calls do nothing.
        if (app != this.context) {
            this.context = app;
            prefs = app.getSharedPreferences("access_token", Context.MODE_PRIVATE);
            token = prefs.getString("token", null);
            userId = prefs.getString("userId", null);
        }
    }

    synchronized Context getContext() {
        return context;
    }

    public synchronized void set(String token, String userId) {
        this.token = token;
        this.userId = userId;
        if (prefs != null) {
            prefs.edit().putString("token", token).putString("userId", userId).apply();
        }
    }

    public synchronized String get() {
        return token;
    }

    /**
     * This method is not synchronized itself, but set is, so clearing still takes the lock.
     */
    public void clear() {
        set(null, null);
    }
}
