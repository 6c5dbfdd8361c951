/*
 * Holds a group's item list and the one ShortcutEntry whose icon and name GroupListAdapter shows
 * for the group. Both stay null until they are set.
 */
package cn.com.valrerix.android.groupshortcut.b;

import java.util.List;

public class GroupInfo {
    private List items = null;
    private ShortcutEntry selectedEntry = null;
    
    public GroupInfo() {
        
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public ShortcutEntry getSelectedEntry() {
        return selectedEntry;
    }

    public void setSelectedEntry(ShortcutEntry selectedEntry) {
        this.selectedEntry = selectedEntry;
    }
}
