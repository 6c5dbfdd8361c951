package cn.com.valrerix.android.filemanageractivity.category.comparator;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders FileItems by file length, smallest first.
 */
public class FileSizeComparator implements Comparator {
	
	@Override
    public int compare(Object a0, Object a1) {
	   FileItem f0 = (FileItem) a0;
	   FileItem f1 = (FileItem) a1;
	   return compareBySize(f0, f1);
   }

	/**
	 * Compares two objects and returns an integer which represents which
	 * object has larger size.
	 * @return a negative integer, zero, or a positive integer as the first
	 *         argument is less than, equal to, or greater than the second.
	 */
	public int compareBySize(FileItem f0, FileItem f1) {
		// length() is 0 for a missing file, so missing files sort together with empty ones.
		long l0 = new File(f0.getPath()).length();
		long l1 = new File(f1.getPath()).length();
		if (l0 > l1) 
			return 1;
		else if (l0 == l1)
			return 0;
		else if (l0 < l1)
			return -1;
		else throw new RuntimeException();
	}
}
