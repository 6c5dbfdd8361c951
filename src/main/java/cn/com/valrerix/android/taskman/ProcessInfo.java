/*
 * Builds a display record for one running app process. The constructor scans the installed
 * packages for one whose package name equals the process name, then copies the label, icon, pid,
 * memory size and optional CPU usage from it. When no package matches, these fields stay null, and
 * isComplete reports that. The checked flag decides which entries a caller ends, a non-null launch
 * intent is cached after the first build, and instances sort by label.
 */
package cn.com.valrerix.android.taskman;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.taskman.manager.LaunchIntentFactory;
import cn.com.valrerix.android.util.CheckDeviceUtils;
import cn.com.valrerix.android.util.LogUtil;

import java.util.List;

/*
 * 进程信息类
 */
public class ProcessInfo implements Comparable {
	private ActivityManager.RunningAppProcessInfo runningInfo;
	private Drawable icon;
	private String label;
	private String packageName;
	private String usagePercent;
	private Integer pid;

	private String memorySize;
	private Boolean checked;
	private Boolean killable;

	private Intent launchIntent;
	private PackageManager packageManager;
	/**
	 * Holds the last package the constructor looked at, which is the matching one only when a
	 * match ended the loop.
	 */
	private PackageInfo packageInfo;

	/*
	 * 利用参数构造对象
	 */
	public ProcessInfo(Context context, ActivityManager.RunningAppProcessInfo info, int index) {
		if (info != null) {
			runningInfo = info;
			packageManager = context.getApplicationContext().getPackageManager();
			List<PackageInfo> packList = packageManager.getInstalledPackages(0);
			for (int i = 0; i < packList.size(); i++) {
				packageInfo = packList.get(i);
				// Packages without a source directory are skipped before the name is compared.
				if (packageInfo.applicationInfo.sourceDir == null)
					continue;

				if (packageInfo.packageName.equals(info.processName)) {
					label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
					icon = packageInfo.applicationInfo.loadIcon(packageManager);
					packageName = packageInfo.packageName;
					
					// 获取app的Cpu使用率
					if (index != -1) {
						usagePercent = SystemUtils.getAppCpuUsage(context, info.pid, packageName, index) + "%";
					}
					
					pid = info.pid;
					// Memory size is read only on SDK levels above 4; otherwise memorySize stays
					// null.
					if (Build.VERSION.SDK_INT > 4)
						memorySize = SystemUtils.formatSize(CheckDeviceUtils.getProcessMemory(context, pid.intValue()));

					// 用户应用及更新过的系统应用默认选中，纯系统应用不选中
					int flags = packageInfo.applicationInfo.flags;
					// For example, an updated system app has both flags set and is killable and
					// checked, while a plain system app has only FLAG_SYSTEM and is neither.
					if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
							|| (flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						killable = true;
						checked = true;
					} else {
						killable = false;
						checked = false;
					}
					// Only the first package with a matching name is used.
					break;
				}
			}
		}
	}

	
	/**
	 * @return 返回进程的Icon
	 */
	public Drawable getIcon() {
		return icon;
	}
	
	/**
	 * @return 返回进程的名称
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * @return 返回进程的包名
	 */
	public String getPackageName() {
		return packageName;
	}
	
	public Integer getPid() {
		return pid;
	}
	public Boolean isChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		LogUtil.log("ProcessActivity", "setChecked()");
		this.checked = checked;
	}

	public Boolean isKillable() {
		return killable;
	}

	public boolean isExcluded() {
		// A null killable flag, as when no package matched, counts as excluded.
		return !Boolean.TRUE.equals(killable);
	}

	public String getMemorySize() {
		return memorySize;
	}

	/**
	 * Tries the platform launch intent first. If there is none, it uses the cached package's
	 * activity when that package has exactly one, and otherwise asks LaunchIntentFactory. A
	 * non-null result is returned on later calls whatever name is passed, while a null result is
	 * looked up again. An exception is printed, and the value held at that moment is returned.
	 */
	public Intent getLaunchIntent(String packageName) {
		if (launchIntent != null) {
			return launchIntent;
		}
		
		launchIntent = null;
		try {
			launchIntent = packageManager.getLaunchIntentForPackage(packageName);
			if (launchIntent == null) {
				if (packageInfo != null && packageInfo.activities != null && packageInfo.activities.length == 1) {
					launchIntent = new Intent("android.intent.action.MAIN");
					launchIntent.addFlags(0x400000);
					launchIntent.setClassName(packageName, packageInfo.activities[0].name);
				} else {
					launchIntent = LaunchIntentFactory.findLaunchIntent(packageName, packageManager);
					if (launchIntent != null) {
						launchIntent.addFlags(0x400000);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return launchIntent;
	}

	/**
	 * True only when the constructor found a matching package and loaded both its label and its
	 * icon.
	 */
	public boolean isComplete() {
		return getLabel() != null && getIcon() != null;
	}

	/**
	 * Orders by label text, and any argument that is not a ProcessInfo gives -1.
	 */
	public int compareTo(Object object) {
		if (object instanceof ProcessInfo && object != null) {
			int result = getLabel().compareTo(((ProcessInfo) object).getLabel());
			return result;
		}

		return -1;
	}

	public String getUsagePercent() {
		return usagePercent;
	}

	public void setUsagePercent(String usagePercent) {
		this.usagePercent = usagePercent;
	}

}
