/*
 * Describes one boot receiver built by PackageUtil.parseBootReceivers: its class, whether it is
 * enabled, and an optional label suffix.
 */
package cn.com.valrerix.android.startupmanager.bean;

public class ReceiverInfo {
	private String className = "";

	private boolean enabled = true;

	private String labelSuffix = "";

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getLabelSuffix() {
		return labelSuffix;
	}

	public void setLabelSuffix(String labelSuffix) {
		// Stored already wrapped, so "Sync" becomes "(Sync)" and can be appended straight to an
		// app label.
		this.labelSuffix = "(" + labelSuffix + ")";
	}

}
