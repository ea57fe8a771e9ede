/*
 * Attaches a debounced click listener to android.R.id.button1 that calls the activity's close
 * method, and removes it on unbind; the view is kept in a field only for that removal.
 */
package com.evtelix.ximei.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloseAccountActivity_ViewBinding implements Unbinder {
    private CloseAccountActivity target;

    private View view7f090001;

    public CloseAccountActivity_ViewBinding(CloseAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CloseAccountActivity_ViewBinding(final CloseAccountActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException mentioning method 'close' if the layout has no such view.
        view = Utils.findRequiredView(source, android.R.id.button1, "method 'close'");
        view7f090001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        CloseAccountActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f090001.setOnClickListener(null);
        view7f090001 = null;
    }
}
