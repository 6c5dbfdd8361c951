/*
 * Holds an app's title, name, icon, and CPU and RAM text for AppInfoAdapter. CPU and RAM are
 * strings shown exactly as given after their prefixes.
 */
package cn.com.valrerix.android.diagnostic.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public String getCpu() {
		return cpu;
	}
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	public String getRam() {
		return ram;
	}
	public void setRam(String ram) {
		this.ram = ram;
	}
	String title;
	String name;
	String ram;
	String cpu;
	Drawable icon;
	/**
	 * size has accessors, but the adapter code here never reads it.
	 */
	int size;
}
