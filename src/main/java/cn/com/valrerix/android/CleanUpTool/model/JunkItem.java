/*
 * Mutable record for one leftover folder as the clean-up list shows it; every field stays null or
 * false until a setter fills it.
 */
package cn.com.valrerix.android.CleanUpTool.model;

/**
 * One leftover folder: owning app, description, package, path and size (decimal bytes as text).
 */
public class JunkItem {
	private String appName;
	private String description;
	private String packageName;
	private String path;
	/**
	 * Decimal byte count as text, e.g. "2048"; CleanUpAdapter parses it when drawing the row, so
	 * it must be set before then.
	 */
	private String size;
	private boolean checked;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Called by the row's check box listener on each toggle.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
