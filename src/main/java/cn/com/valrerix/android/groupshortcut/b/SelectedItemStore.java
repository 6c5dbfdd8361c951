/*
 * Keeps one ShortcutInfo in a static field shared across the process. It is null until set, and
 * each set replaces it.
 */
package cn.com.valrerix.android.groupshortcut.b;

public class SelectedItemStore {
    private static ShortcutInfo selectedInfo = null;
    private static ShortcutEntry selectedEntry = null;
    
    public static ShortcutInfo getSelectedInfo() {
        return selectedInfo;
    }
    
    public static void setSelectedInfo(ShortcutInfo info) {
        selectedInfo = info;
    }
}
