/*
 * Stream transformer that lets a subclass observe a loading call. apply wraps the upstream so each
 * item, completion and error reaches the subclass hooks before going downstream. It then moves
 * delivery to the main thread, calls onStart when subscribed and onFinally once the stream ends or
 * is disposed.
 */
package com.evtelix.ximei.ui.view;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 加载数据事件转换
 */
public abstract class LoadingTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // The wrapper sits upstream of observeOn, so the hooks for items, completion and errors
        // run on the upstream's thread, not the main thread.
        return new WrappedObservable<>(this, upstream)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onStart())
                .doFinally(this::onFinally);
    }

    protected abstract void onStart();

    protected abstract void onNext(T t);

    protected abstract void onComplete();

    protected abstract void onError(Throwable throwable);

    protected abstract void onFinally();

    private static class WrappedObservable<T> extends Observable<T> {

        final LoadingTransformer<T> transformer;
        final Observable<T> upstream;

        WrappedObservable(LoadingTransformer<T> transformer, Observable<T> upstream) {
            this.transformer = transformer;
            this.upstream = upstream;
        }

        /**
         * Each subscription gets its own observer, but all of them share this one transformer.
         */
        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            upstream.subscribe(new WrappedObserver<>(transformer, observer));
        }
    }

    private static class WrappedObserver<T> implements Observer<T> {

        final LoadingTransformer<T> transformer;
        final Observer<? super T> observer;

        WrappedObserver(LoadingTransformer<T> transformer, Observer<? super T> observer) {
            this.transformer = transformer;
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream's disposable is passed on as-is, so disposing downstream disposes the
            // upstream directly.
            observer.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            // The hook runs first, so it sees each item before the downstream observer.
            transformer.onNext(t);
            observer.onNext(t);
        }

        @Override
        public void onComplete() {
            transformer.onComplete();
            observer.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            transformer.onError(e);
            observer.onError(e);
        }
    }
}
