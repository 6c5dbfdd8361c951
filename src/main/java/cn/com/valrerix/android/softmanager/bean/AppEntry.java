/*
 * Mutable entry that AppListAdapter draws: the name as the title, the path as the summary line,
 * the size as a formatted byte count, and the icon with a default fallback when it is null. String
 * fields start empty rather than null, so a fresh entry never passes null text to the views.
 */
package cn.com.valrerix.android.softmanager.bean;

import android.graphics.drawable.Drawable;

/**
 * @ClassName: AppEntry
 * @Description: 应用名称、图标、路径、包名、大小和摘要的实体
*/
public class AppEntry {
	 private String name="";
	 /**
	  * Size in bytes, as passed to the file size formatter.
	  */
	 private long size;
	 private String packageName="";
	 private String apkPath="";
	 private Drawable icon=null;
	 private String summary="";
	 public String getName() {
		return name;
	 }
	 public void setName(String name) {
		 this.name = name;
	 }
	 public String getPath() {
		 return apkPath;
	 }
	 public void setPath(String path) {
		 this.apkPath = path;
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
	 public long getSize() {
		 return size;
	 }
	 public void setSize(long size) {
		 this.size = size;
	 }
	 public String getSummary() {
		return summary;
	}
	 public void setSummary(String summary) {	 
		 this.summary = summary;
		 
	 }
}
