/*
 * Hosts a CoinRecordListFragment in the base class's container, added with commitNow so it is
 * attached before onCreate returns.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.fragment.CoinRecordListFragment;

public class CoinRecordListActivity extends CommonBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoinRecordListFragment fragment = new CoinRecordListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitNow();
    }
}
