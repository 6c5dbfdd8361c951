package cn.com.valrerix.android.filemanageractivity.category.model;

import android.graphics.drawable.Drawable;

import cn.com.valrerix.android.filemanageractivity.category.filesystem.ListSorter;

import java.io.Serializable;

/**
 * One entry of a category screen: a file (id = media row id or null, path = full path) or a folder
 * (id = folder path, path = null). Lists of these cross Intents, so the icon is not serialized.
 * Natural order is by name, Chinese characters compared by their pinyin, case ignored.
 */
public class FileItem implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String path;
	private transient Drawable icon;

	public FileItem(String id, String name, String path, Drawable icon) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public String getFolderPath() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public int compareTo(Object other) {
		return ListSorter.toPinyin(name).compareToIgnoreCase(
				ListSorter.toPinyin(((FileItem) other).name));
	}
}
