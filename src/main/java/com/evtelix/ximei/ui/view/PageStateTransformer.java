/*
 * Maps one request's outcome onto a PageStateLayout through the LoadingTransformer hooks: it can
 * show loading at the start, remembers whether the last item was an empty collection and whether
 * an error came, and picks the final view in onFinally.
 */
package com.evtelix.ximei.ui.view;

import java.util.Collection;

/**
 * Drives a PageStateLayout from a request: loading on start, then content, empty (an empty
 * collection) or error.
 */
public class PageStateTransformer<T> extends LoadingTransformer<T> {

    private final PageStateLayout layout;
    private final boolean showLoading;
    private boolean empty;
    private Throwable error;

    public PageStateTransformer(PageStateLayout layout, boolean showLoading) {
        this.layout = layout;
        this.showLoading = showLoading;
    }

    public static <T> PageStateTransformer<T> apply(PageStateLayout layout, boolean showLoading) {
        return new PageStateTransformer<>(layout, showLoading);
    }

    @Override
    protected void onStart() {
        if (showLoading) layout.showLoadingView();
    }

    @Override
    protected void onNext(T t) {
        // Each item overwrites the flag, so only the last one counts; an item that is not a
        // collection counts as not empty.
        empty = t instanceof Collection && ((Collection<?>) t).isEmpty();
    }

    @Override
    protected void onComplete() {
    }

    @Override
    protected void onError(Throwable throwable) {
        error = throwable;
    }

    /** Runs on the main thread, after observeOn. */
    @Override
    protected void onFinally() {
        // An error wins over emptiness: an empty list followed by an error shows the error view.
        if (error != null) {
            layout.showErrorView();
        } else if (empty) {
            layout.showEmptyView();
        } else {
            layout.showContentView();
        }
    }
}
