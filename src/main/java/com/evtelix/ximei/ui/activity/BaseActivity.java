/*
 * In onCreate, each subclass first hands its Context to ApiService and then registers with
 * ActivityManager; in onDestroy it unregisters before the framework's teardown.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import com.evtelix.ximei.network.ApiService;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/** Base of the app's activities: Rx lifecycle binding and registration with ActivityManager. */
public abstract class BaseActivity extends RxAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation; after the first, AccessToken sees the same application Context
        // and reloads nothing.
        ApiService.init(this);
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }
}
