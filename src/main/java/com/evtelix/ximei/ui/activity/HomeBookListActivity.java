/*
 * Titles the screen from the "title" extra and shows a HomeBookListFragment that receives the "id"
 * extra as its "id" argument, committed into the base container with commitNow.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import com.evtelix.ximei.R;
import com.evtelix.ximei.common.Bundles;
import com.evtelix.ximei.ui.fragment.HomeBookListFragment;

/**
 * 首页列表
 */
public class HomeBookListActivity extends CommonBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title reaches the toolbar because the base onCreate made it the support action bar
        // with title display enabled.
        setTitle(getIntent().getStringExtra("title"));
        String id = getIntent().getStringExtra("id");
        HomeBookListFragment fragment = new HomeBookListFragment();
        fragment.setArguments(Bundles.forPair("id", id));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitNow();
    }
}
