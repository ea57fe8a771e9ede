/*
 * Composite that forwards every loading hook to a fixed list of transformers, in the order passed.
 * Its inherited apply wires the stream once, so only the children's hooks run, never their own
 * apply.
 */
package com.evtelix.ximei.ui.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 将事件分发给所有转换器
 */
public class LoadingTransformers<T> extends LoadingTransformer<T> {

    private final List<LoadingTransformer<T>> transformers;

    public LoadingTransformers(LoadingTransformer<T>... transformers) {
        // Copies the arguments into a new list; with no arguments every hook does nothing.
        this.transformers = new ArrayList<>(Arrays.asList(transformers));
    }

    @Override
    protected void onStart() {
        // Children are called one after another; one that throws stops the rest.
        for (LoadingTransformer<T> transformer : transformers) {
            transformer.onStart();
        }
    }

    @Override
    protected void onNext(T t) {
        for (LoadingTransformer<T> transformer : transformers) {
            transformer.onNext(t);
        }
    }

    @Override
    protected void onComplete() {
        for (LoadingTransformer<T> transformer : transformers) {
            transformer.onComplete();
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        for (LoadingTransformer<T> transformer : transformers) {
            transformer.onError(throwable);
        }
    }

    @Override
    protected void onFinally() {
        for (LoadingTransformer<T> transformer : transformers) {
            transformer.onFinally();
        }
    }
}
