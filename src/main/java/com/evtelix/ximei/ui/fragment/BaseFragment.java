/*
 * Base fragment that inflates the layout resource given to its constructor and inherits the
 * lifecycle-bound Rx helpers of RxFragment.
 */
package com.evtelix.ximei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.components.support.RxFragment;

/** Base of the app's fragments: Rx lifecycle binding and an optional content layout. */
public abstract class BaseFragment extends RxFragment {
    private final int layoutId;

    public BaseFragment() {
        this(0);
    }

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0, which the no-argument constructor passes, means no layout, and the
        // framework's own onCreateView is used instead.
        if (layoutId != 0) return inflater.inflate(layoutId, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
