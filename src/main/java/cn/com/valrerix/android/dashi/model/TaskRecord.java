/*
 * Serializable record of one timed task, also a TimedModel, holding visibility, start and end
 * times, title, count, duration, create and update times and an AppDetail tag behind plain getters
 * and setters. Duration is stored on its own and never computed from startTime and endTime, so
 * callers must keep the three consistent.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;

public class TaskRecord extends TimedModel implements Serializable {
    private boolean visible;
    private long startTime;
    private long endTime;
    private String title;
    private int count;
    /**
     * Written out with the record when it is serialized, so a non-null AppDetail here must itself
     * be serializable or writing fails.
     */
    private AppDetail tag;
    private long duration;
    
    public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    private long createTime;
    private long updateTime;

    public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public AppDetail getTag() {
		return tag;
	}

	public void setTag(AppDetail tag) {
		this.tag = tag;
	}
}
