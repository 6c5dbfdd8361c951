/*
 * Holds one running app process for display: package name, label, icon, pid and CPU usage, all set
 * by CpuUsageMonitor.getAppsCpuUsage.
 */
package cn.com.valrerix.android.battery.model;

import android.graphics.drawable.Drawable;

/** 
 * @描述: 正在运行的进程实体类
 */
public class AppProcessInfo {
	private String packageName;//包名
	private String label;//标签名
	private Drawable icon;//图标
	private int pid;
	/**
	 * A percentage with two decimals, such as 2.5. sortByCpuUsage orders the list by this value,
	 * highest first.
	 */
	private float cpuUsage;//应用CPU占用率百分比
	
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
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
	public float getCpuUsage() {
		return cpuUsage;
	}
	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

}
