package com.evtelix.ximei.ui.activity;

/** Base of activities shown over the current screen; the manifest gives them a translucent theme. */
public abstract class TransparentActivity extends BaseActivity {
}
