/*
 * Hosts the main screen's four tabs in one container and switches between them whenever the
 * navigation bar reports a selection.
 */
package com.evtelix.ximei.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtelix.ximei.R;
import com.evtelix.ximei.ui.fragment.HomeFragment;
import com.evtelix.ximei.ui.fragment.MineFragment;
import com.evtelix.ximei.ui.fragment.ShelfFragment;
import com.evtelix.ximei.ui.fragment.WelfareFragment;
import com.evtelix.ximei.ui.view.MainNavigationBar;

/** Hosts the four tabs, each added once and switched with hide/show. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainNavigationBar navigationBar = findViewById(R.id.main_navigation_bar);
        navigationBar.setOnItemSelectListener((itemView, index) -> selectTab(index));
        navigationBar.setCurrentIndex(0);
    }

    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // One transaction walks all four tags: other visible tabs are hidden, and the chosen one
        // is added on first use under the tag "tab" plus its index and only shown afterwards, so
        // each tab keeps its state.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i != index) {
                if (fragment != null && !fragment.isHidden()) {
                    ft.hide(fragment);
                }
            } else if (fragment == null) {
                ft.add(R.id.main_container, newTab(i), "tab" + i);
            } else {
                ft.show(fragment);
            }
        }
        // commitNow applies the transaction at once, so the next selection's tag lookups already
        // see any fragment added here.
        ft.commitNow();
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new ShelfFragment();
            case 2:
                return new WelfareFragment();
            case 3:
                return new MineFragment();
            // Index 0 and any index outside 1 to 3 give the home tab.
            default:
                return new HomeFragment();
        }
    }
}
