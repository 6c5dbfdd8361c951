/*
 * Checks name handling in ListSorter: toPinyin turns Chinese characters into pinyin and leaves the
 * rest alone, FileItem's natural order places Chinese names by their pinyin among Latin names
 * regardless of case, and insertSorted returns the index at which it placed an item. Items carry
 * only a name.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import static org.junit.Assert.assertEquals;

import cn.com.valrerix.android.filemanageractivity.category.filesystem.ListSorter;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListSorterTest {
    private static FileItem item(String name) {
        return new FileItem(null, name, null, null);
    }

    @Test
    public void chineseNamesSortByPinyinAmongLatinNamesIgnoringCase() {
        // The extension is kept; only the two characters are converted.
        assertEquals("zhongwen.txt", ListSorter.toPinyin("中文.txt"));
        List<FileItem> items = new ArrayList<>();
        for (String n : new String[] {"苹果", "cherry", "阿姨", "Banana"}) items.add(item(n));
        Collections.sort(items);
        List<String> order = new ArrayList<>();
        for (FileItem i : items) order.add(i.getName());
        // Traced as lower-cased keys: "ayi" < "banana" < "cherry" < "pingguo". Case-sensitive
        // order would put "ayi" after "Banana", since 'B' precedes 'a'.
        assertEquals(List.of("阿姨", "Banana", "cherry", "苹果"), order);
    }

    @Test
    public void insertSortedKeepsTheFolderListInOrder() {
        List<FileItem> folders = new ArrayList<>();
        // Traced: Music goes into the empty list at 0; 下载 as "xiazai" follows it at 1; Camera goes
        // in front at 0; Ring falls between Music and xiazai at 2, which leaves 下载 at 3.
        assertEquals(0, ListSorter.insertSorted(folders, item("Music(2)")));
        assertEquals(1, ListSorter.insertSorted(folders, item("下载(1)")));
        assertEquals(0, ListSorter.insertSorted(folders, item("Camera(3)")));
        assertEquals(2, ListSorter.insertSorted(folders, item("Ring(1)")));
        assertEquals("下载(1)", folders.get(3).getName());
    }
}
