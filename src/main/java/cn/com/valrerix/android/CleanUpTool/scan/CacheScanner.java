/*
 * Finds and deletes folders on external storage that a detail table lists for apps no longer
 * installed. scanFiles walks each listed folder that exists and remembers subfolders holding a
 * file that matches a pattern. findJunkItems turns each listed folder that exists, belongs to no
 * installed package and was not cleaned before into a row with its size. deletePath later empties
 * a folder but spares the remembered subfolders below it. Table paths are relative to the storage
 * root in sdRoot, which both scan methods set.
 */
package cn.com.valrerix.android.CleanUpTool.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import cn.com.valrerix.android.CleanUpTool.record.CleanRecorder;
import cn.com.valrerix.android.CleanUpTool.model.JunkFile;
import cn.com.valrerix.android.CleanUpTool.model.JunkItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheScanner {
	/**
	 * Rows built by findJunkItems; the same list object is cleared and returned on each call.
	 */
	private List junkItems;
	private List softDetails;
	private List installedApps;
	private List recordedFiles;
	/**
	 * Absolute paths of folders holding a pattern-matching file; filled by scanFiles and read by
	 * deleteRecursive, so a scan must run before deletion for them to be spared.
	 */
	private List foundPaths;
	/**
	 * Storage root prefixed to each table path; scanFiles and findJunkItems set it before they
	 * call pathExists.
	 */
	private String sdRoot = "";

	private Context context;

	public CacheScanner(Context context) {
		this.context = context;
		try {
			junkItems = new ArrayList();
			foundPaths = new ArrayList();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns an empty list when storage is not mounted.
	 */
	public List findJunkItems() {
		if (isMounted()) {
			sdRoot = Environment.getExternalStorageDirectory().getPath();
			junkItems.clear();
			installedApps = context.getPackageManager()
					.getInstalledApplications(0);
			reloadSoftDetails();
			recordedFiles = CleanRecorder.getRecords(context);
			JunkItem item;
			int installedAppNum = installedApps.size();
			int softDetailSize = softDetails.size();
			// A table row becomes a junk row only when the inner loop reaches the last installed
			// app without a package match and the row's folder exists. With no installed apps the
			// inner loop never runs and nothing is added.
			for (int i = 0; i < softDetailSize; i++) {
				for (int j = 0; j < installedAppNum; j++) {
					if (((JunkItem) softDetails.get(i)).getPackageName().equals(
							((ApplicationInfo) installedApps.get(j)).packageName)) {
						break;
					}
					if (j == installedAppNum - 1
							&& pathExists(((JunkItem) softDetails.get(i))
									.getPath())) {
						// Drops folders already cleaned: CleanRecorder holds absolute paths, so
						// the table path is prefixed with sdRoot and compared ignoring case.
						boolean filterResult = true;
						if (recordedFiles != null) {
							int size = recordedFiles.size();
							for (int k = 0; k < size; k++) {
								if ((sdRoot + ((JunkItem) softDetails.get(i))
										.getPath())
										.equalsIgnoreCase(((JunkFile) recordedFiles
												.get(k)).getPath())) {
									filterResult = false;
									break;
								}
								filterResult = true;
							}
						} else {
							filterResult = true;
						}
						if (filterResult == true) {
							item = new JunkItem();
							item.setAppName(((JunkItem) softDetails.get(i)).getAppName());
							item.setDescription(((JunkItem) softDetails.get(i)).getDescription());
							// The size is a decimal string of bytes; a missing folder gives "0".
							item.setSize(sizeText(sdRoot
									+ ((JunkItem) softDetails.get(i)).getPath()));
							item.setPath(sdRoot + ((JunkItem) softDetails.get(i)).getPath());
							item.setPackageName(((JunkItem) softDetails.get(i)).getPackageName());
							junkItems.add(item);
						}
					}
				}
			}
		}
		return junkItems;
	}

	/**
	 * Reloads the detail table. For each listed folder that exists, it gathers the subfolders that
	 * hold a matching file into foundPaths and returns that list. foundPaths is emptied first,
	 * even when storage is not mounted.
	 */
	public List scanFiles(String[] cleanFiles) {
		foundPaths.clear();
		if (isMounted()) {
			sdRoot = Environment.getExternalStorageDirectory().getPath();
			softDetails = SoftDetailReader.readSoftDetails(context);
			for (int i = 0; i < softDetails.size(); i++) {
				List result = null;
						if (pathExists(((JunkItem) softDetails.get(i)).getPath())) {
							result = scanDir(sdRoot
									+ ((JunkItem) softDetails.get(i)).getPath(),
									cleanFiles);
						}
				
				if (result != null) {
					int size = result.size();
					for (int j = 0; j < size; j++) {
						foundPaths.add(result.get(j));
					}
				}
			}
		}
		return foundPaths;
	}

	public List scanDir(String path, String[] pattern) {
		List files = new ArrayList();
		collectFiles(path, files, pattern);
		return files;
	}

	/**
	 * Adds folderName at most once. After the first file matching any pattern the loop stops, so
	 * entries listed after it, subfolders included, are not visited, while subfolders met earlier
	 * are searched. String.matches needs the whole name to match ".*" plus the pattern, so pattern
	 * "log" matches "a.log" but not "a.log.1".
	 */
	public void collectFiles(String folderName, List files, String[] pattern) {
		File folder = new File(folderName);
		boolean hasPatternFile = false;
		File[] fs = folder.listFiles();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isFile()) {
					for (int j = 0; j < pattern.length; j++) {
						if (fs[i].getName().matches(".*" + pattern[j])) {
							files.add(folderName);
							hasPatternFile = true;
							break;
						}
					}
					if (hasPatternFile == true) {
						break;
					}
				} else if (fs[i].isDirectory()) {
					collectFiles(fs[i].getPath(), files, pattern);
				}
			}
		}
	}

	public void reloadSoftDetails() {
		softDetails = SoftDetailReader.readSoftDetails(context);
	}

	/**
	 * Takes a path relative to sdRoot.
	 */
	public boolean pathExists(String path) {
		File f = new File(sdRoot + path);
		if (f != null && f.exists()) {
			return true;
		}
		return false;
	}

	public boolean isMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		return false;
	}

	public String sizeText(String calcPath) {
		long size = sizeOf(new File(calcPath));
		return String.valueOf(size);
	}

	/**
	 * Expects an absolute path, unlike pathExists; a missing path is ignored.
	 */
	public void deletePath(String path) {
		File folder = new File(path);
		if (folder != null && folder.exists()) {
			deleteRecursive(folder);
		}
	}

	/**
	 * Total byte length of all files under a directory, counted recursively. The result is 0 for
	 * null, a missing path or a plain file, and a directory whose listing fails adds 0.
	 */
	public long sizeOf(File directory) {
		long size = 0;
		if (directory == null || !directory.isDirectory() || !directory.exists()) {
			return size;
		}
		File[] fs = directory.listFiles();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isDirectory()) {
					size += sizeOf(fs[i]);
				} else {
					size += fs[i].length();
				}
			}
		}
		return size;
	}

	/**
	 * Directories are emptied but never removed themselves; a path that is not a directory is
	 * deleted directly. Subfolders listed in foundPaths are skipped whole, so their files stay.
	 */
	public void deleteRecursive(File now) {
		if (now.isDirectory()) {
			File[] fs = now.listFiles();
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isDirectory()) {
					boolean isClean = true;
					for (int j = 0; j < foundPaths.size(); j++) {
						if (((String) foundPaths.get(j))
								.equalsIgnoreCase((fs[i]).getAbsolutePath())) {
							isClean = false;
							break;
						}
					}
					if (isClean) {
						deleteRecursive(fs[i]);
					}
				} else {
					deleteIfFile(fs[i]);
				}
			}
		} else {
			now.delete();
		}
	}

	public static void deleteIfFile(File now) {
		if (now.isFile()) {
			now.delete();
		}
	}

	/**
	 * Gives file names only, without folders, from every level below path; a missing or unreadable
	 * path gives an empty list.
	 */
	public List listFileNames(String path) {
		List files = new ArrayList();
		collectFileNames(path, files);
		return files;
	}

	public void collectFileNames(String now, List files) {
		File folder = new File(now);
		File[] fs = folder.listFiles();
		if (fs != null) {
			for (int i = 0; i < fs.length; i++) {
				if (fs[i].isFile()) {
					files.add(fs[i].getName());
				} else if (fs[i].isDirectory()) {
					collectFileNames(fs[i].getPath(), files);
				}
			}
		}

	}

	/**
	 * Copies the bundled filepath.db to the app's database path when it is absent, or when the
	 * version saved in preferences is below 2 (0 if never saved), then saves 2. Failures are
	 * swallowed.
	 */
	public void prepareDatabase() {
		File dbfile = context.getDatabasePath("filepath.db");
		File folder = dbfile.getParentFile();
		if (!dbfile.exists()) {
			try {
				folder.mkdirs();
				copyAsset(dbfile);
				saveVersion(2);
			} catch (IOException e) {
			}
		} else {
			try {
				int version = loadVersion();
				if (version < 2) {
					copyAsset(dbfile);
					saveVersion(2);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Streams the asset in 1 KB chunks until read returns no bytes; both streams are closed even
	 * on error, the output first.
	 */
	public void copyAsset(File file) throws IOException {
		InputStream is = context.getAssets().open("filepath.db");
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buf = new byte[1024];
				int l;
				while ((l = is.read(buf)) > 0) {
					os.write(buf, 0, l);
				}
				os.flush();
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	private void saveVersion(int version) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"sdcardfileversion", Context.MODE_PRIVATE).edit();
		editor.putInt("version", version);
		editor.commit();
	}

	private int loadVersion() {
		SharedPreferences sp = context.getSharedPreferences("sdcardfileversion",
				Context.MODE_PRIVATE);
		return sp.getInt("version", 0);
	}
}
