/*
 * Serializable category node with id, total, level, title, order, a parent link and a child list,
 * plus an attached BaseAdapter. All members are plain getters and setters. loadedAt starts at -1,
 * which NameCountAdapter treats as no value and hides the count.
 */
package cn.com.valrerix.android.dashi.model;

import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
	private long id;
    private long total;
    private int level;
	private Category parent;
    private String title;
    private int order;
    private List children;
    private BaseAdapter adapter;
    
    
	/**
	 * -1 is the no-value marker checked by NameCountAdapter; any other value is shown there in
	 * parentheses.
	 */
	private long loadedAt = -1;

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Category getParent() {
		return parent;
	}

	public void setParent(Category parent) {
		this.parent = parent;
	}

	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}

	public long getLoadedAt() {
		return loadedAt;
	}

	public void setLoadedAt(long loadedAt) {
		this.loadedAt = loadedAt;
	}
}
