/*
 * Opens the in-app web view on the join-us page.
 */
package com.evtelix.ximei.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import com.evtelix.ximei.common.Constants;
import com.evtelix.ximei.web.WebActivity;

/** The join-us web page. */
public class JoinUsActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The address is put into the intent before super.onCreate, so the base class's setup
        // already finds it there.
        getIntent().setData(Uri.parse(Constants.H5_JOIN_US));
        super.onCreate(savedInstanceState);
    }
}
