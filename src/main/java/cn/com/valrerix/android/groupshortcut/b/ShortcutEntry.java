/*
 * Plain holder for a shortcut's id, name, icon bytes and order, all null until they are set.
 * GroupListAdapter shows one per group through GroupInfo, and ShortcutAdapter lists them. Both
 * decode iconBytes with BitmapUtils and use a default icon when it is null.
 */
package cn.com.valrerix.android.groupshortcut.b;

public class ShortcutEntry {
    private Integer id = null;                                              // id
    private String name = null;                                             // name
    private byte[] iconBytes = null;                                        // icon
    private Integer order = null;                                           // order
    
    public ShortcutEntry() {
        
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
