/*
 * Carries the package, component class and status that DenyStore.saveComponent writes as one row;
 * DenyStore.getStatus reads the status back, and a value of 0 keeps a receiver from being counted.
 */
package cn.com.valrerix.android.startupmanager.bean;

public class ComponentState {
	private String packageName;
	private String componentName;
	private int status;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
