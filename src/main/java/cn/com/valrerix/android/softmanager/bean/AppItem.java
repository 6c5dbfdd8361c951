/*
 * Mutable record for an app row. It holds a label, package name, APK path, size, icon, detail
 * text, a pinyin string, a finished flag, a selected flag and a numeric state. The state constants
 * build on STATE_NONE, so NONE is 0, DOWNLOADING is 1 and DONE is 2, and a new item starts at
 * STATE_NONE.
 */
package cn.com.valrerix.android.softmanager.bean;

import android.graphics.drawable.Drawable;

public class AppItem {
	/**
	 * The constants are static but not final. DOWNLOADING and DONE get their values once, when the
	 * class is initialised, so changing STATE_NONE later leaves them at 1 and 2.
	 */
	public static int STATE_NONE = 0x00000000;;
	public static int STATE_DOWNLOADING = STATE_NONE+1;
	public static int STATE_DONE = STATE_DOWNLOADING+1;
	private String label ="";
	private String pkgName ="";
	private String apkPath="";
	private long   size=0;
	private Drawable icon =null;
	private int state = STATE_NONE;
	private String detail="";
	private boolean finished=false;
	/**
	 * Has no initialiser, so it defaults to false.
	 */
	private boolean selected;
	private String pinyin = "";
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getApkPath() {
		return apkPath;
	}
	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public boolean isFinished() {
		return finished;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
