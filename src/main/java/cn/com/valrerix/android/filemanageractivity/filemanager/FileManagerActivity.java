/*
 * Browses the external storage one folder at a time. showFolder rebuilds entries and the adapter's
 * names in step, so a clicked position indexes both lists. onListItemClick sends folders back to
 * showFolder and hands files to a viewer, typed by the MIME registry that onCreate loads before
 * the first folder is shown.
 */
package cn.com.valrerix.android.filemanageractivity.filemanager;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.valrerix.android.filemanageractivity.filemanager.mimetype.MimeTypeParser;
import cn.com.valrerix.android.filemanageractivity.filemanager.mimetype.MimeTypeRegistry;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "file view" tab: browses the folders of the external storage. A folder opens in place, ".."
 * goes up, and a file is opened with a viewer chosen by its MIME type.
 */
public class FileManagerActivity extends ListActivity {
	private File root;
	File currentFolder;
	List<File> entries = new ArrayList<File>();
	private MimeTypeRegistry mimeTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A parse failure stops the activity with a RuntimeException; the parser is closed either
		// way.
		XmlResourceParser xml = getResources().getXml(R.xml.mimetypes);
		try {
			mimeTypes = new MimeTypeParser().parse(xml);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			xml.close();
		}
		root = Environment.getExternalStorageDirectory();
		showFolder(root);
	}

	void showFolder(File folder) {
		currentFolder = folder;
		entries.clear();
		List<String> names = new ArrayList<String>();
		// The root gets no ".." row, so browsing cannot rise above it; elsewhere entry 0 is the
		// parent folder.
		if (!folder.equals(root)) {
			entries.add(folder.getParentFile());
			names.add("..");
		}
		// listFiles gives null for an unreadable folder, which then shows only its ".." row, or
		// nothing at the root.
		File[] files = folder.listFiles();
		if (files != null) {
			// Folders come before files, and each group is ordered by name with case ignored.
			Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareToIgnoreCase(b.getName()));
			for (File file : files) {
				entries.add(file);
				names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
		setTitle(folder.getAbsolutePath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = entries.get(position);
		// The ".." entry is a directory too, so going up takes this same path.
		if (file.isDirectory()) {
			showFolder(file);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeTypes.getMimeType(file.getName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// With no app for the type, a short toast replaces the exception.
			Toast.makeText(this, R.string.no_activity_found, Toast.LENGTH_SHORT).show();
		}
	}
}
