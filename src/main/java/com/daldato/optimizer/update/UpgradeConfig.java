/*
 * Keeps update timing in the private upgrade_config preferences: check holds the earliest time in
 * milliseconds for the next automatic check, and force marks a pending forced update that makes
 * every automatic check due.
 */
package com.daldato.optimizer.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradeConfig {
    private Context context;

    public UpgradeConfig(Context context) {
        this.context = context;
    }

    public boolean isForced() {
        SharedPreferences prefs = context.getSharedPreferences(
                "upgrade_config", Context.MODE_PRIVATE);
        return prefs.getBoolean("force", false);
    }

    public void setForced(boolean forced) {
        SharedPreferences prefs = context.getSharedPreferences(
                "upgrade_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("force", forced);
        editor.commit();
    }

    /**
     * Forced wins over timing; with no stored time the default 0 makes the first check due at
     * once.
     */
    public boolean shouldCheckUpdate() {
        if (isForced()) {
            return true;
        }

        SharedPreferences prefs = context.getSharedPreferences(
                "upgrade_config", Context.MODE_PRIVATE);
        long next = prefs.getLong("check", 0);
        return System.currentTimeMillis() >= next;
    }

    /**
     * Example: at now = 1,000,000 ms a skip stores 1,000,000 + 259,200,000 (72 hours), otherwise
     * 1,000,000 + 86,400,000 (24 hours).
     */
    public void recordCheck(boolean skip) {
        long now = System.currentTimeMillis();
        long next = skip ? now + 72 * 60 * 60 * 1000L : now + 24 * 60 * 60
                * 1000L;
        SharedPreferences prefs = context.getSharedPreferences(
                "upgrade_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("check", next);
        editor.commit();
    }
}
