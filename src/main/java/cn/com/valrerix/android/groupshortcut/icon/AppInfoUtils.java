/*
 * Looks up an installed app's icon and label by package name through PackageManager, and pulls a
 * package name out of an intent string. The two lookups return null when the package is not
 * installed or its sourceDir is null.
 */
package cn.com.valrerix.android.groupshortcut.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfoUtils {

	/**
	 * 取得应用图标
	 * 
	 * @param packageName
	 */
	public static Drawable getAppIcon(Context context,String packageName) {
			Drawable icon = null;
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
				String path = appInfo.sourceDir;
				if (path != null)
					icon = appInfo.loadIcon(pm);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();

			}
		return icon;
	}

	/**
	 * 取得应用名称
	 * 
	 * @param packageName
	 */
	public static String getAppLabel(Context context,String packageName) {
		String label = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			String path = appInfo.sourceDir;

			if (path != null)
				label = appInfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return label;
	}

	/**
	 * 从 intent 字符串的 component= 部分取出包名
	 */
	public static String getComponentPackage(String intent) {
		String string = null;
		if (intent != null) {
			// A match at index 0 is skipped, so component= must come after the first character.
			// For "#Intent;component=com.a.b/.Main;end" the result is "com.a.b", the text after
			// the 10-character marker up to the first slash. With no slash after the marker,
			// substring throws.
			int indexOf = intent.indexOf("component=");
			if (indexOf > 0) {
				string = intent.substring(indexOf + 10).substring(
						0,
						intent.substring(indexOf + 10).indexOf("/"));
			}
		}
		return string;
	}
}
