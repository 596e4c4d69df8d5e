/*
 * A builder-style task runner: with, onPreExecute, inBackground and onPostExecute each set a field
 * on the same instance, then execute runs them. Every execute starts a new plain thread, and the
 * result is posted to the main looper. When the activity set by with has been destroyed by
 * delivery time the result is dropped; with no activity set, the callback always runs.
 */
package com.beldeza.customrommanager.core.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Runs a task off the main thread. The pre-execute step runs first on the calling thread (it is
 * given no result), and the result goes to the main thread while the activity is still alive.
 */
public class AsyncLoader<T> {
    private Activity activity;
    private Consumer<? super T> preExecute;
    private Supplier<T> background;
    private Consumer<? super T> postExecute;

    public static AsyncLoader<Object> create() {
        return new AsyncLoader<>();
    }

    public AsyncLoader<T> with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AsyncLoader<T> onPreExecute(Consumer<? super T> preExecute) {
        this.preExecute = preExecute;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <R> AsyncLoader<R> inBackground(Supplier<R> background) {
        // The cast returns this same object under a new type parameter, so the activity and
        // pre-execute step set earlier stay on it.
        AsyncLoader<R> loader = (AsyncLoader<R>) this;
        loader.background = background;
        return loader;
    }

    public AsyncLoader<T> onPostExecute(Consumer<? super T> postExecute) {
        this.postExecute = postExecute;
        return this;
    }

    public void execute() {
        if (preExecute != null)
            preExecute.accept(null);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // inBackground must have been called before execute, since background is used here
            // without a null check.
            T result = background.get();
            main.post(() -> {
                // The destroyed check runs on the main thread at delivery time, not when execute
                // was called.
                if (postExecute != null && (activity == null || !activity.isDestroyed()))
                    postExecute.accept(result);
            });
        }).start();
    }
}
