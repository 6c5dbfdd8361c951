/*
 * Lists the direct children of one folder on a pool thread and keeps the non-hidden plain files
 * whose lower-case extension is in the scanner's extension set. It posts them to the scanner's
 * handler as message 3, with the list under "list". Subfolders are not entered.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import android.os.Bundle;
import android.os.Message;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ExtensionScanTask implements Runnable {
	final FileScanner scanner;
	private File folder;
	private List results;

	ExtensionScanTask(FileScanner scanner, File folder) {
		this.scanner = scanner;
		results = new ArrayList();
		this.folder = folder;
	}

	public void run() {
		File[] files = folder.listFiles();
		// listFiles returns null when the folder cannot be read or is not a directory, and then no
		// message is sent. A folder with no matches still sends an empty list.
		if (files != null) {
			for (int j = 0; j <= files.length - 1; j++) {
				File file = files[j];
				if (file.isHidden())
					continue;
				if (!file.isDirectory()) {
					if (scanner.extensions.contains(FileScanner.getExtension(file
							.getAbsolutePath()))) {
						results.add(new FileItem(null, file.getName(),file.getAbsolutePath(), null));
					}
				}
			}
			Message msg = scanner.handler.obtainMessage(3);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", (ArrayList) results);
			msg.setData(bundle);
			msg.sendToTarget();
			// Dropping the reference after sending leaves the posted list to the receiver alone.
			results = null;
		}
	}
}
