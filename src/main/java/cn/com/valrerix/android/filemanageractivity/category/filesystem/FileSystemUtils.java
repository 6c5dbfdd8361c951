package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.util.LogUtil;

import java.io.File;
import java.util.List;

public class FileSystemUtils {

	/**
	 * Unlike FileScanner.getExtension, the case of the extension is kept.
	 */
	public static String getExtension(String fileName) {
		if (fileName == null)
			return null;

		int mid = fileName.lastIndexOf(".");
		String ext = mid >= 0 ? fileName.substring(mid) : "";
		return ext;
	}

	public static Uri toUri(File file) {
		return (file != null) ? Uri.fromFile(file) : null;
	}

	/**
	 * Returns the folder containing the given file; a directory is returned
	 * as it is.
	 */
	public static File getParentFile(File file) {
		// For a non-directory the name is cut off, e.g. "/sdcard/a/b.txt" gives "/sdcard/a". A
		// missing path is not a directory, so it is treated as a file.
		File parentFile = file;
		if (file != null) {
			if (!file.isDirectory()) {
				String currentFileName = file.getName();
				String path = file.getAbsolutePath();
				String parentPath = path.substring(0, path.length()
						- currentFileName.length());
				if (parentPath.endsWith("/"))
					parentPath = parentPath.substring(0,
							parentPath.length() - 1);

				parentFile = new File(parentPath);

			}
		}
		return parentFile;
	}

	/**
	 * Returns a file object by combining root path and the relative path
	 * supplied to the method.
	 */
	public static File resolvePath(String root, String relPath) {
		// A slash is added only when root lacks one, e.g. "/sdcard" and "x" give "/sdcard/x",
		// while "/" and "x" give "/x".
		String sep = "";
		if (!root.endsWith("/"))
			sep += "/";
		File newFile = new File(root + sep + relPath);
		return newFile;
	}

	/**
	 * Returns a file object by adding the child information to the relative
	 * path provided.
	 */
	public static File resolveChild(File root, String child) {
		File newFile = resolvePath(root.getAbsolutePath(), child);
		return newFile;
	}

	/**
	 * Returns the name of the folder containing the given path.
	 */
	public static String getParentFolderName(String path) {
		File file = new File(path);
		String name = file.getName();
		String fullPath = file.getAbsolutePath();
		// Drops the name and its slash, e.g. "/sdcard/Music/a.mp3" gives "Music". A file directly
		// under "/" gives "".
		String parPath = fullPath.substring(
				0, fullPath.length() - name.length() - 1);
		String parName = parPath.substring(parPath
				.lastIndexOf("/") + 1);
		return parName;
	}

	/**
	 * Shares the file provided as parameter through a chooser.
	 * 
	 * @param file
	 *            - The file to be shared
	 * @param context
	 *            - A Context to launch intent from
	 * @param mimeTypes
	 *            - Mime type resolver
	 */
	public static void shareFile(File file, Context context,
			MimeTypeResolver mimeTypes) {
		String subject = file.getName();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// May be null when no MIME type is known for the extension.
		intent.setType(mimeTypes.getMimeType(file.getName()));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, FileSystemUtils.toUri(file));
		intent = Intent.createChooser(
				intent,
				context.getResources()
						.getString(R.string.share_chooser_title));
		// When no app can take the chooser intent, a toast is shown instead of throwing.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.no_app_to_share,
					Toast.LENGTH_LONG).show();
			LogUtil.log("FileUtils", "Email client not installed");
		}
	}

	/**
	 * Broadcasts that the external storage is mounted, so that it is scanned
	 * again.
	 * 
	 * @param context
	 *            - Context to launch intent
	 */
	public static void notifyMediaMounted(Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
				+ Environment.getExternalStorageDirectory()));
		context.sendBroadcast(intent);
	}

	public static void scanMediaFile(Uri uri, Context context) {
		Intent scanFileIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(scanFileIntent);
	}

	/**
	 * Returns the total size of all files inside the list.
	 */
	public static long getTotalSize(List list) {
		// list must hold FileItem objects. Paths that no longer exist add nothing to the total.
		long size = 0;
		for (FileItem item : (List<FileItem>) list) {
			File file = new File(item.getPath());
			if (file.exists())
				size += file.length();
		}
		return size;
	}
}
