/*
 * Data holder for one grid item, with every field null or false until it is set. EditModeAdapter
 * reads the title, badge flag, icon bytes and package name; the other fields are only stored and
 * returned here.
 */
package cn.com.valrerix.android.groupshortcut.b;

/**
 * 条目信息类
 */
public class ShortcutInfo {
    private Integer id = null;
    private String title = null;
    /**
     * Used for the icon only when iconBytes is null. EditModeAdapter passes it through
     * AppInfoUtils.getComponentPackage before looking up the app icon.
     */
    private String packageName = null;
    private Integer type = null;
    private Integer sortOrder = null;
    private byte[] iconBytes = null;
    private String label = null;
    private String url = null;
    /**
     * Makes EditModeAdapter show the check view, but only while edit mode is off.
     */
    private boolean badge = false;
    
    public ShortcutInfo() {
        
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean hasBadge() {
        return badge;
    }

    public void setBadge(boolean badge) {
        this.badge = badge;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
