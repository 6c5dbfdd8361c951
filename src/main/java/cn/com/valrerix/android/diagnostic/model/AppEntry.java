/*
 * Holds an app's display name and package name. UninstallAdapter shows the name, and the click
 * listener builds the uninstall URI from the package name.
 */
package cn.com.valrerix.android.diagnostic.model;

import java.io.Serializable;

public class AppEntry implements Serializable {

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private String appName;
	private String packageName;
}
