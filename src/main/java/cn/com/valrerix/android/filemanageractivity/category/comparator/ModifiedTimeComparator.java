package cn.com.valrerix.android.filemanageractivity.category.comparator;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders FileItems by file modification time, oldest first.
 */
public class ModifiedTimeComparator implements Comparator {

	@Override
    public int compare(Object arg0, Object arg1) {
		FileItem f1 = (FileItem) arg0;
		FileItem f2 = (FileItem) arg1;
	    return compareByTime(f1, f2);
    }

	/**
	 * Compares two objects and returns an integer which represents as to which
	 * object has been modified earlier.
	 * 
	 * @return a negative integer, zero, or a positive integer as the first
	 *         argument is less than, equal to, or greater than the second.
	 */
	public int compareByTime(FileItem f1, FileItem f2) {
		// lastModified is 0 for a missing or unreadable path, so such items sort before every
		// existing file.
		long l1 = new File(f1.getPath()).lastModified();
		long l2 = new File(f2.getPath()).lastModified();

		return l1 > l2 ? 1 : ((l1 == l2) ? 0 : ((l1 < l2) ? -1 : -2));
	}
}
