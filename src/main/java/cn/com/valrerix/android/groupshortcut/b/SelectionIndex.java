/*
 * Process-wide selected group position. It starts at 0, and GroupListAdapter treats -100000 as no
 * selection.
 */
package cn.com.valrerix.android.groupshortcut.b;

public class SelectionIndex {
    private static int selectedIndex = 0;
    
    public static int getSelectedIndex() {
        return selectedIndex;
    }
    
    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
