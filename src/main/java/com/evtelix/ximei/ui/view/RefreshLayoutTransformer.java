/*
 * Ends the SmartRefreshLayout's pull-to-refresh or load-more once a request finishes, passing
 * whether it succeeded.
 */
package com.evtelix.ximei.ui.view;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Finishes the SmartRefreshLayout's refresh or load-more when the request ends.
 */
public class RefreshLayoutTransformer<T> extends LoadingTransformer<T> {

    private final SmartRefreshLayout layout;
    private boolean success = true;

    public RefreshLayoutTransformer(SmartRefreshLayout layout) {
        this.layout = layout;
    }

    public static <T> RefreshLayoutTransformer<T> apply(SmartRefreshLayout layout) {
        return new RefreshLayoutTransformer<>(layout);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onNext(T t) {
    }

    @Override
    protected void onComplete() {
    }

    @Override
    protected void onError(Throwable throwable) {
        // Only an error marks failure; a request that completes with no items still counts as
        // success.
        success = false;
    }

    /** Runs on the main thread, after observeOn. */
    @Override
    protected void onFinally() {
        // Chooses by the layout's current state: a load-more in progress is finished, and anything
        // else finishes refresh, even when no pull was in progress, as on a first load.
        if (layout.getState() == RefreshState.Loading) {
            layout.finishLoadMore(success);
        } else {
            layout.finishRefresh(success);
        }
    }
}
