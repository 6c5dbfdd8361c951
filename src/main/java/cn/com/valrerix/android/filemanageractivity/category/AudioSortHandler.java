/*
 * Folds folder-scan results into AudioSort_Activity on the handler's thread: bucketFiles, buckets
 * and counts change there, then the visible adapter is told to redraw. Cases 2 and 3 update the
 * data, call updateCounts, then notify the adapter, so the header numbers and the list change
 * together.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.filemanageractivity.category.adapter.FileSortAdapter;

import java.util.List;

/**
 * Applies scan results to AudioSort_Activity: what 1 redraws, 2 adds a scanned folder, 3 fills or
 * drops the selected folder and 10 hides the refresh layout.
 */
class AudioSortHandler extends Handler {

	final AudioSort_Activity activity;

	/**
	 * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
	 * that builds it, and every message is handled there.
	 */
	AudioSortHandler(AudioSort_Activity audioSort) {
		activity = audioSort;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			// isGridMode is static, so it is read from the class; the cast needs the adapter in
			// use to be a FileSortAdapter.
			if (!AudioSort_Activity.isGridMode) {
				FileSortAdapter adapter = (FileSortAdapter) activity.listView
						.getAdapter();
				adapter.notifyDataSetChanged();
			} else {
				FileSortAdapter adapter1 = (FileSortAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}
			break;
		case 2:
			List list = (List) bundle.getSerializable("list");
			// Each message 2 is one scanned folder: counts[0] grows by one and counts[1] by that
			// folder's file count, e.g. a folder of 4 files adds 1 and 4.
			activity.counts[0] += 1;
			activity.counts[1] += list.size();

			// A repeated currentFolder replaces the earlier list in bucketFiles, while both counts
			// still grow.
			activity.bucketFiles.put(bundle.getString("currentFolder"), list);
			activity.updateCounts();
			if (!AudioSort_Activity.isGridMode) {
				FileSortAdapter adapter1 = (FileSortAdapter) activity.listView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			} else {
				FileSortAdapter adapter1 = (FileSortAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}
			break;
		case 3:
			List audios = (List) bundle.getSerializable("list");
			if (audios.size() > 0) {
				activity.counts[1] += audios.size();
				// Example: a selected folder /sdcard/Music/Rock with 5 files adds 5 to counts[1]
				// and is renamed Rock(5); a path without a slash keeps the whole path, since
				// lastIndexOf returns -1 and -1 + 1 is 0.
				activity.bucketFiles.put(
						activity.selectedBucket.getFolderPath(), audios);
				// label the folder with its name and file count
				activity.selectedBucket
						.setName(activity.selectedBucket.getFolderPath().substring(
								activity.selectedBucket.getFolderPath().lastIndexOf("/") + 1)
								+ "(" + audios.size() + ")");
			} else {
				// a folder without audio files is dropped from the list
				activity.buckets.remove(activity.selectedBucket);
				// counts[0] is recomputed from buckets rather than decremented, so it matches the
				// list after the removal.
				activity.counts[0] = activity.buckets.size();
			}
			activity.updateCounts();
			if (!AudioSort_Activity.isGridMode) {
				FileSortAdapter adapter = (FileSortAdapter) activity.listView
						.getAdapter();
				adapter.notifyDataSetChanged();
			} else {
				FileSortAdapter adapter1 = (FileSortAdapter) activity.gridView
						.getAdapter();
				adapter1.notifyDataSetChanged();
			}
			break;
		case 10:
			// Message 10 changes no data and sends no redraw.
			activity.findViewById(R.id.refurbish_layout).setVisibility(View.GONE);
			break;
		}
	}
}
