/*
 * Holds the shared settings for one scan (extension set, result list, handler, executor and
 * default folder icon) and starts the scan from its constructor by submitting an ExtensionScanTask
 * or a FolderScanTask. The tasks read these package-private fields directly, and FolderScanTask
 * inserts summary entries into results from pool threads.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class FileScanner {
	Drawable defaultIcon;
	Set extensions;
	List results;
	Handler handler;
	/**
	 * Set only for tree scans and cleared by the first FolderScanTask, so excludedDirs are checked
	 * only among the children of the starting folder.
	 */
	boolean skipSystemDirs = false;
	ExecutorService executor;
	private Context context;
	String[] excludedDirs;
	private String storageRoot;

	public FileScanner(Context context, Handler handler, File folder,
			List results, Set extensions, int scanMode, int iconType,
			ExecutorService executor) {
		this.context = context;
		this.handler = handler;
		this.results = results;
		this.extensions = extensions;
		this.executor = executor;
		storageRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// FolderScanTask compares child paths against exactly these three indices, so the array
		// must keep three entries.
		excludedDirs = new String[] { storageRoot + "/data",
				storageRoot + "/Android", storageRoot + "/gameloft" };
		// An iconType outside 1 to 3 leaves defaultIcon null, and folder summary entries then
		// carry no icon.
		switch (iconType) {
		case 1:
			defaultIcon = context.getResources().getDrawable(R.drawable.filemanager_folder_doc);
			break;
		case 2:
			defaultIcon = context.getResources().getDrawable(R.drawable.filemanager_folder_video);
			break;
		case 3:
			defaultIcon = context.getResources().getDrawable(R.drawable.filemanager_folder_audio);
			break;
		}

		// A scanMode other than 6 or 1 starts no task, so nothing is ever posted to the handler.
		switch (scanMode) {
		case 6:
			// scans only the given folder
			executor.execute(new ExtensionScanTask(this, folder));
			break;
		case 1:
			// scans the whole tree below the given folder
			skipSystemDirs = true;
			executor.execute(new FolderScanTask(this, folder));
			break;
		}
	}

	/**
	 * Returns the lower-case extension of the file name, along with the dot.
	 */
	public static String getExtension(String fileName) {
		if (fileName == null)
			return null;
		// For example, "/sdcard/Song.MP3" gives ".mp3" and a name without a dot gives "".
		// lastIndexOf searches the whole path, so "/a.b/c" gives ".b/c".
		int mid = fileName.lastIndexOf(".");
		String ext = mid >= 0 ? fileName.substring(mid) : "";
		return ext.toLowerCase();
	}
}
