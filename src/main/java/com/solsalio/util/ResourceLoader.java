/*
 * Looks up resource ids by name and type in the running app's package.
 */
package com.solsalio.util;

import android.content.Context;

/** Finds the exchange's resources by name. getId is what ViewIds uses: its names are layouts. */
public class ResourceLoader {
    final Context context;

    ResourceLoader(Context context) {
        this.context = context;
    }

    public static ResourceLoader from(Context context) {
        return new ResourceLoader(context);
    }

    /**
     * `getIdentifier` returns 0 when no resource matches, and each getter passes that 0 straight
     * to its caller.
     */
    int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getId(String name) {
        return find(name, "layout");
    }

    public int getAnim(String name) {
        return find(name, "anim");
    }

    public int getViewId(String name) {
        return find(name, "id");
    }

    public int getDrawable(String name) {
        return find(name, "drawable");
    }
}
