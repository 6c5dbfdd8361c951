/*
 * Keeps FileItem lists ordered by FileItem.compareTo by inserting each new item at the index a
 * binary search finds. It also converts Chinese characters in a string to lower-case pinyin
 * without tones.
 */
package cn.com.valrerix.android.filemanageractivity.category.filesystem;

import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ListSorter {

	/**
	 * Converts a string into its equivalent pinyin form.
	 */
	public static String toPinyin(String string) {
		char[] str;
		String pinyin;
		try {
			str = string.toCharArray();
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			pinyin = "";
			for (int i = 0; i < str.length; i++) {
				// Only characters in the range U+4E00 to U+9FA5 go through pinyin4j, and others
				// are copied unchanged. For a character with several readings, only the first,
				// s[0], is used.
				if (Character.toString(str[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] s = PinyinHelper.toHanyuPinyinStringArray(str[i], format);
					pinyin += s[0];
				} else
					pinyin += Character.toString(str[i]);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			// An invalid format combination returns null instead of a partial string.
			pinyin = null;
		}
		return pinyin;
	}

	/**
	 * Inserts a FileItem at the relevant position, using binary search, and
	 * returns that position.
	 */
	public static synchronized int insertSorted(List list, FileItem item) {
		// The class-level lock makes the search and the add one step for concurrent callers,
		// provided every write to the list goes through this method.
		int push = findInsertIndex(list, item);
		list.add(push, item);
		return push;
	}

	/**
	 * Returns the position of the next item accordingly to a binary search.
	 */
	public static int findInsertIndex(List list, FileItem item) {
		int length = list.size();
		// An empty list gets index 0.
		if (length == 0)
			return 0;
		int start = 0;
		int end = length - 1, mid;
		while (true) {
			mid = (start + end) / 2;
			// Example with list [B, D] and item C: mid=0 and B<C gives start=1; then mid=1 and D>C
			// gives end=0, so the loop stops at start>end and returns 1, placing C between B and
			// D.
			if (((FileItem)list.get(mid)).compareTo(item) > 0) {
				end = mid - 1;
				if (start > end)
					break;
			} else if (((FileItem)list.get(mid)).compareTo(item) < 0) {
				start = mid + 1;
				if (start > end) {
					// The item sorts after list[mid] and the range is empty, so it goes just after
					// mid.
					mid++;
					break;
				}
			} else if (((FileItem)list.get(mid)).compareTo(item) == 0)
				break;
		}
		return mid;
	}
}
