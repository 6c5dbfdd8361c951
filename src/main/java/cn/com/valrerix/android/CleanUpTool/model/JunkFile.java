package cn.com.valrerix.android.CleanUpTool.model;

/**
 * A cleaned folder (full path) and the package it belonged to.
 */
public class JunkFile {
	private String path;
	private String packageName;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
