/*
 * Plain holder for one listed app's label, icon and package name; the package name is the key
 * SiftRemoveListener and AutoCloseRemoveListener pass to their stores. It keeps Object's equals,
 * so List.remove matches only the same instance.
 */
package cn.com.valrerix.android.taskman;

import android.graphics.drawable.Drawable;

/**
 * 白名单列表项实体类
 */
public class SiftItem {
	private String label;
	private Drawable icon;
	private String packageName;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
