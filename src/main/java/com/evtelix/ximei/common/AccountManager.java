/*
 * Persists the signed-in UserInfo as one Gson JSON string under the key "account" in a private
 * preferences file, and only that key's presence decides guest mode. Logging out removes the key
 * and also clears AccessToken, so the saved account and the API token are dropped together.
 */
package com.evtelix.ximei.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtelix.ximei.model.UserInfo;
import com.evtelix.ximei.network.AccessToken;
import com.google.gson.Gson;

/** The signed-in account, kept as JSON in SharedPreferences; no saved account means guest mode. */
public class AccountManager {
    private static final String KEY_ACCOUNT = "account";
    private final SharedPreferences preferences;

    private AccountManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new object on each call, but every one of them reads and writes the same
     * preferences file, so no state is lost between instances.
     */
    public static AccountManager getInstance(Context context) {
        return new AccountManager(context);
    }

    public boolean isGuestMode() {
        return !preferences.contains(KEY_ACCOUNT);
    }

    public void setAccountInfo(UserInfo userInfo) {
        preferences.edit().putString(KEY_ACCOUNT, new Gson().toJson(userInfo)).apply();
    }

    public UserInfo getAccountInfo() {
        String json = preferences.getString(KEY_ACCOUNT, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void logout() {
        preferences.edit().remove(KEY_ACCOUNT).apply();
        AccessToken.getInstance().clear();
    }
}
