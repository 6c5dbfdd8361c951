/*
 * Lazily creates one shared reporter under a class lock; the first caller's context is the one
 * used to initialise StatsClient. When statsEnabled is false, neither initialisation nor reporting
 * reaches StatsClient.
 */
package com.daldato.optimizer.util;

import android.content.Context;

import com.daldato.dxservice.stat.StatsClient;

/**
 * 统计汇报类。
 */
public class StatsReporter {
    private static StatsReporter instance;

    private StatsReporter(Context context) {
        if (ConfigFlags.statsEnabled) {
            StatsClient.getInstance(context).init(
                    0);
        }
    }

    public static StatsReporter getInstance(Context context) {
        synchronized (StatsReporter.class) {
            if (instance == null) {
                instance = new StatsReporter(context);
            }
        }
        return instance;
    }

    /**
     * Uses the context passed to this call, not the one given at construction, and checks
     * statsEnabled again on every event.
     */
    public void reportEvent(Context context, String eventName, String eventLabel,
            Number eventValue) {
        if (ConfigFlags.statsEnabled) {
            StatsClient.getInstance(context).reportEvent(eventName,
                    eventLabel, eventValue);
        }
    }
}
