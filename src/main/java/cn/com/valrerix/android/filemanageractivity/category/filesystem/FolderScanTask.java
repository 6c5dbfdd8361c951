/*
 * Scans one folder, collecting matching non-hidden files, and submits a new task to the shared
 * executor for every subfolder. A tree scan therefore spreads across the pool, and no task waits
 * on another. Each folder with matches adds a summary FileItem into scanner.results in sorted
 * order and posts its files to the handler as message 2, with the folder path under
 * "currentFolder".
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.os.Bundle;
import android.os.Message;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FolderScanTask implements Runnable {
	final FileScanner scanner;
	private File folder;
	private List results;

	FolderScanTask(FileScanner scanner, File folder) {
		this.scanner = scanner;
		results = new ArrayList();
		this.folder = folder;
	}

	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		File[] files = folder.listFiles();
		String fullPath = folder.getAbsolutePath();
		List subFolders = new ArrayList();
		if (files != null) {
			for (int j = 0; j <= files.length - 1; j++) {
				File file = files[j];
				if (file.isHidden())
					continue;
				if (file.isDirectory()) {
					if (scanner.skipSystemDirs) {
						String path = file.getAbsolutePath();
						// Only exact full paths are compared, so an excluded directory is skipped
						// only when it is a direct child of the folder being listed.
						if (path.equals(scanner.excludedDirs[0])
								|| path.equals(scanner.excludedDirs[1])
								|| path.equals(scanner.excludedDirs[2]))
							continue;
					}
					subFolders.add(file);
				} else {
					if (scanner.extensions.contains(FileScanner.getExtension(file
							.getAbsolutePath()))) {
						results.add(new FileItem(null, file.getName(), file
								.getAbsolutePath(), null));
					}
				}
			}

			// A folder with no matching files sends no message and adds no summary entry.
			if (results.size() > 0) {
				// The summary name is the last path segment plus the match count, so
				// "/sdcard/Music" with 3 matches becomes "Music(3)". insertSorted is synchronized
				// on ListSorter, so concurrent tasks cannot interleave their search and add.
				ListSorter.insertSorted(scanner.results, new FileItem(fullPath,
						folder.getAbsolutePath().substring(fullPath.lastIndexOf("/") + 1)
						+ "(" + results.size() + ")", null,
						scanner.defaultIcon));
				Message msg = scanner.handler.obtainMessage(2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (ArrayList) results);
				bundle.putString("currentFolder", fullPath);
				msg.setData(bundle);
				msg.sendToTarget();
				results = null;
			}
			// The flag is cleared before the child tasks are submitted, so none of them checks
			// excludedDirs.
			scanner.skipSystemDirs = false;
			for (int k = 0; k <= subFolders.size() - 1; k++) {
				scanner.executor.execute(new FolderScanTask(scanner,
						(File) subFolders.get(k)));
			}
		}
	}
}
