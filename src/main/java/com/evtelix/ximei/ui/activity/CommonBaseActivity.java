/*
 * Gives subclasses a portrait-only screen with a toolbar as the action bar and a container that
 * receives their content. onCreate inflates the layout from getLayoutResourceId through the
 * superclass method, then finds the toolbar and container. The setContentView overrides redirect
 * later calls into that container, so subclasses must call them after super.onCreate. The
 * toolbar's home button finishes the activity through onToolbarBackPressed.
 */
package com.evtelix.ximei.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evtelix.ximei.R;
import com.evtelix.ximei.utils.StatusBarUtils;

public abstract class CommonBaseActivity extends BaseActivity {

    protected Toolbar toolbar;
    private FrameLayout container;
    private View contentView;

    protected int getLayoutResourceId() {
        return R.layout.activity_common_base;
    }

    protected boolean isDisplayHomeAsUpEnabled() {
        return true;
    }

    protected boolean isDisplayShowTitleEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs before the layout is set, so subclasses override it to change status bar styling.
        initStatusBarTheme();

        // super.setContentView bypasses this class's overrides, which would otherwise try to add
        // to a container not yet found.
        super.setContentView(getLayoutResourceId());
        toolbar = findViewById(R.id.toolbar);
        container = findViewById(R.id.container);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplayHomeAsUpEnabled());
            getSupportActionBar().setDisplayShowTitleEnabled(isDisplayShowTitleEnabled());
        }
    }

    protected void initStatusBarTheme() {
        StatusBarUtils.setStatusBarColor(this,ContextCompat.getColor(this,R.color.white));
        StatusBarUtils.setStatusBarDarkTheme(this,true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onToolbarBackPressed();
            return true;
        }
        // Any other item returns false, leaving it unhandled here.
        return false;
    }

    public void onToolbarBackPressed() {
        finish();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates the layout as a child of container.
        contentView = View.inflate(this, layoutResId, container);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        container.addView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        container.addView(view, params);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }
}
