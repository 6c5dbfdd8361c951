/*
 * Ends one medal download started by FileUtils.loadMedal: removes the first matching medalId from
 * pendingMedalIds, letting a later loadMedal start again for that key, then calls
 * notifyDataSetChanged so the list redraws.
 */
package cn.com.valrerix.android.dashi.util;

import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

final class MedalLoadCallback implements ImageCallback {
    final int medalId;
    final BaseAdapter adapter;

    MedalLoadCallback(int medalId, BaseAdapter adapter) {
        this.medalId = medalId;
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable icon, String url) {
        for (int i = 0; i < FileUtils.pendingMedalIds.size(); i++) {
            if (this.medalId == ((Integer) FileUtils.pendingMedalIds.get(i)).intValue()) {
                FileUtils.pendingMedalIds.remove(i);

                break;
            }
        }

        this.adapter.notifyDataSetChanged();
    }
}
