/*
 * Runs work on a shared background executor and delivers outcomes on the main thread. submit wraps
 * a TaskCallback's compute in a FutureTask; on success the result is posted to onResult. The
 * task's done hook calls release and posts onCancelled when compute throws, when the wait is
 * interrupted, or when the future is cancelled. submitCallable runs a plain Callable with no
 * callback. The executor is a static field shared by all runners; shutdownExecutor tears it down,
 * and a later no-argument runner then builds a fresh cached pool.
 */
package com.lorlatra.commonlibrary.utils.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class BackgroundTaskRunner {
    /**
     * Bound to the main looper, so onResult and onCancelled always run on the UI thread.
     */
    public static Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    private static final String TAG = "a";
    /**
     * Static, so every instance shares it; a new runner reuses it unless it is missing or shut down,
     * or a specific executor is passed in.
     */
    private static ExecutorService executor;

    public BackgroundTaskRunner() {
        this(null);
    }

    /**
     * A supplied executor replaces the shared static one for every runner, not just this one.
     */
    public BackgroundTaskRunner(ExecutorService executorService) {
        if (executorService == null) {
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newCachedThreadPool();
            }
        } else {
            executor = executorService;
        }
    }

    private void postCancelled(final TaskCallback callback) {
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onCancelled();
            }
        });
    }

    /**
     * The result is returned as well as posted, so the future's get yields the same value that
     * onResult receives.
     */
    private <T> T postResult(final TaskCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
        return result;
    }

    public static synchronized void shutdownExecutor() {
        synchronized (BackgroundTaskRunner.class) {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
            }
            // The reference is cleared even when the pool was already shut down, so the next
            // no-argument constructor creates a new pool.
            executor = null;
        }
    }

    public <T> FutureTask<T> submit(final TaskCallback<T> callback) {
        Callable<T> callable = new Callable<T>() {
            public T call() throws Exception {
                // compute runs on a worker thread, and onResult is queued before the future
                // completes.
                return BackgroundTaskRunner.this.postResult(callback, callback.compute());
            }
        };
        FutureTask<T> futureTask = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                // get does not block here because the task has already finished; it is called only
                // to learn how the task ended.
                try {
                    get();
                } catch (InterruptedException e) {
                    Log.e(BackgroundTaskRunner.TAG, e.getMessage());
                    callback.release();
                    BackgroundTaskRunner.this.postCancelled(callback);
                    e.printStackTrace();
                } catch (ExecutionException e2) {
                    Log.e(BackgroundTaskRunner.TAG, e2.getMessage());
                    e2.printStackTrace();
                    // When compute throws, onResult is never posted; the callback is cancelled
                    // instead.
                    callback.release();
                    BackgroundTaskRunner.this.postCancelled(callback);
                } catch (CancellationException e3) {
                    callback.release();
                    BackgroundTaskRunner.this.postCancelled(callback);
                    Log.e(BackgroundTaskRunner.TAG, String.valueOf(e3.getMessage()));
                    e3.printStackTrace();
                }
            }
        };
        executor.execute(futureTask);
        return futureTask;
    }

    /**
     * No callback is involved: nothing is posted to the main thread, release is never called, and
     * the caller reads the future directly.
     */
    public <T> FutureTask<T> submitCallable(Callable<T> callable) {
        FutureTask<T> futureTask = new FutureTask<>(callable);
        executor.execute(futureTask);
        return futureTask;
    }

    /**
     * compute runs on the worker thread, onResult and onCancelled run on the main thread, and
     * release runs on whichever thread completes the future.
     */
    public static abstract class TaskCallback<T> {
        protected abstract T compute();

        protected void onCancelled() {
        }

        protected void onResult(T t) {
        }

        protected void release() {
        }
    }
}
