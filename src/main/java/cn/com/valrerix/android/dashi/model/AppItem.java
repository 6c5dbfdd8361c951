/*
 * Serializable app model holding name, package, sizes, times, hidden and selected flags and an
 * optional AppDetail, plus a timestamp inherited from TimedModel. Its getters and setters are
 * plain field access; RankingAdapter reads name, update time, data size, timestamp and the
 * selected flag to fill a row. A few extra getters at the end return existing fields under other
 * names.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;

/**
 * 应用程序模型
 *
 */
public class AppItem extends TimedModel implements Serializable {
	
	private String name;
	private String path;
    private String pkg;
    private int sortIndex;
    private boolean hidden = false;
    /**
     * Drives the divider shown in RankingAdapter rows.
     */
    private boolean selected;
    private long dataSize;
    private long updateTime;
    private long lastOpened;
    private long installTime;

    /**
     * Stays null until setDetail is called.
     */
    private AppDetail detail;

    public AppDetail getDetail() {
		return detail;
	}

	public void setDetail(AppDetail detail) {
		this.detail = detail;
	}

	public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
    	return selected;
    }
    
    public void setSelected(boolean selected) {
    	this.selected = selected;
    }
    
    
    public long getInstallTime() {
		return installTime;
	}

	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getDataSize() {
		return dataSize;
	}
	public void setDataSize(long i) {
		this.dataSize = i;
	}
	
	public int getSortIndex() {
		return sortIndex;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public long getLastOpened() {
		return lastOpened;
	}
	public void setLastOpened(long lastOpened) {
		this.lastOpened = lastOpened;
	}
	public boolean isHidden() {
		return hidden;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public String getPkg() {
		return pkg;
	}
	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
	/**
	 * getAuthor returns detail, while getContent and getTitle both return name.
	 */
	public AppDetail getAuthor() { return detail; }
	public String getContent() { return name; }
	public String getTitle() { return name; }
	public long getCreateTime() { return dataSize; }
	public boolean isCollected() { return hidden; }
}
