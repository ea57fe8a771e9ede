/*
 * Passes the Parcelable "data" extra, read as a PayData.Coupon, to a CouponTicketListFragment as
 * its "data" argument and commits the fragment into the base container with commitNow.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Bundles;
import com.evtelix.ximei.model.PayData;
import com.evtelix.ximei.ui.fragment.CouponTicketListFragment;

public class CouponTicketListActivity extends CommonBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayData.Coupon data = getIntent().getParcelableExtra("data");
        CouponTicketListFragment fragment = new CouponTicketListFragment();
        fragment.setArguments(Bundles.forPair("data", data));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitNow();
    }
}
