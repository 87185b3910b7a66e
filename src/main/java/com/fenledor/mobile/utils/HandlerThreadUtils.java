/*
 * Starts one named thread on first use and keeps a Handler on its looper; tasks run one after
 * another in the order they were posted.
 */
package com.fenledor.mobile.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread that runs the SDK's server requests.
 */
public class HandlerThreadUtils {
    private static HandlerThreadUtils instance;
    private final Handler handler;

    private HandlerThreadUtils() {
        HandlerThread thread = new HandlerThread("fenledor");
        thread.start();
        // The looper exists only after start, so the Handler is created after it.
        handler = new Handler(thread.getLooper());
    }

    public static HandlerThreadUtils getInstance() {
        if (instance == null) {
            instance = new HandlerThreadUtils();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Drops the requests still queued.
     */
    public void removeCallbacks() {
        // A task that is already running still finishes; only the waiting ones are dropped.
        handler.removeCallbacksAndMessages(null);
    }
}
