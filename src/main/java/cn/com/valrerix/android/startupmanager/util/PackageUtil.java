/*
 * Finds installed apps that have receivers for the boot-completed broadcast and either counts them
 * or turns them into list items. countStartupItems and getStartupItems follow the same path: pick
 * user-installed or updated system apps that have a sourceDir and are not protected, ask
 * parseBootReceivers for their boot receivers, and fall back to every declared receiver when it
 * returns null. Whether a receiver counts depends on the "_root_permission" preference: at 1 the
 * package manager's enabled state decides, otherwise a DenyStore status other than 0 does.
 */
package cn.com.valrerix.android.startupmanager.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.diagnostic.model.ImageItem;
import cn.com.valrerix.android.scan.KnownComponents;
import cn.com.valrerix.android.startupmanager.bean.AppInfo;
import cn.com.valrerix.android.startupmanager.bean.ReceiverInfo;
import cn.com.valrerix.android.startupmanager.db.DenyStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {

	private OnGetNameListener listener;

	public interface OnGetNameListener {
		void onNameFound(String applicationName);
	}

	/**
	 * Compares only the second column, the receiver class name, ignoring case; the first column is
	 * never read.
	 */
	public static boolean isExcludedReceiver(String receiverClassName) {
		String[][] excluded_packages = new String[][] {
				{ "应用汇", "com.yingyonghui.market.downloader.DownloadReceiver" },
				{ "应用汇", "com.yingyonghui.market.downloader.BootReceiver" } };
		boolean isExcluded = false;
		for (int i = 0; i < excluded_packages.length; i++) {
			if (excluded_packages[i][1]
					.equalsIgnoreCase(receiverClassName)) {
				isExcluded = true;
				break;
			}
		}
		return isExcluded;
	}

	/**
	 * Returns how many boot receivers are active across candidate apps, reporting each candidate's
	 * label to the listener first when broadcastApplicationName is true.
	 */
	public int countStartupItems(Context context, boolean broadcastApplicationName) {
		PackageManager pm = context.getPackageManager();
		ActivityInfo svs[] = null;
		int count = 0;
		Drawable aicon = null;
		int root_permission = 0;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Read once per call; any value other than 1, including the default 0, selects the
		// DenyStore check.
		root_permission = prefs.getInt("_root_permission", 0);
		List<ApplicationInfo> pinfo = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		if (pinfo != null) {
			for (ApplicationInfo info : pinfo) {
				// only user-installed apps and updated system apps
				boolean isCandidate = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
						|| (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				// sourceDir is required because parseBootReceivers checks the APK file at that
				// path.
				if (isCandidate && info.sourceDir != null && !isProtectedPackage(info.packageName)) {
					String applicationName = ""
							+ info.loadLabel(pm);
					if(broadcastApplicationName){
						// Fires for every candidate app, including ones that end up adding nothing
						// to the count.
						listener.onNameFound(applicationName);
					}
					// A null result means the APK file is missing. An empty list means it has
					// no BOOT_COMPLETED receiver and nothing is counted.
					List<ReceiverInfo> receivers = parseBootReceivers(context, info.sourceDir, info.packageName);
					if (receivers == null) {
						// the APK file is missing, fall back to the package manager
						try {
							// This fallback takes every receiver the package declares, not only
							// those for BOOT_COMPLETED.
							svs = pm.getPackageInfo(info.packageName,
									PackageManager.GET_RECEIVERS).receivers;
							if (svs != null) {
								for (int i = 0; i < svs.length; i++) {
									if (isExcludedReceiver(svs[i].name)) {
										continue;
									}
									aicon = info.loadIcon(pm);
									AppInfo appInfo = new AppInfo();
									appInfo.setPackageName(info.packageName);
									appInfo.setIcon(aicon);
									appInfo.setLabel(applicationName);
									appInfo.setClassName(svs[i].name);
									if (root_permission == 1) {
										// Only an explicit DISABLED setting skips the receiver;
										// DEFAULT or ENABLED counts it.
										switch (getComponentState(context, info.packageName, svs[i].name)) {
										case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
											break;
										default:
											count++;
											break;
										}
									} else {
										// A receiver that was never saved gets -1 and counts; a
										// stored 0 does not.
										if (DenyStore.getStatus(
												svs[i].name,
												context) != 0) {
											count++;
										}
									}
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
							// A package removed between the listing and this lookup is logged and
							// adds nothing.
							e.printStackTrace();
						}
					} else {						
						if (!receivers.isEmpty()) {						
							for (ReceiverInfo r : receivers) {
								if (isExcludedReceiver(r.getClassName())) {
									continue;
								}								
								// isEnabled came from the same DISABLED test in
								// parseBootReceivers, so both paths agree on what counts.
								if (root_permission == 1) {
									if (r.isEnabled()) {
										count++;
									}
								} else {
									if (DenyStore
											.getStatus(r.getClassName(),
													context) != 0) {
										count++;
									}
								}

							}
						}
					}
				}
			}
		}
		return count;
	}


	/**
	 * True when the name matches, ignoring case, the first column of any row in
	 * KnownComponents.optimizerEntries; such packages are never scanned.
	 */
	public static boolean isProtectedPackage(String packageName) {
		boolean excluded = false;
		for (int i = 0; i < KnownComponents.optimizerEntries.length; i++) {
			if (packageName
					.equalsIgnoreCase(KnownComponents.optimizerEntries[i][0])) {
				excluded = true;
				break;
			}
		}
		return excluded;
	}

	/**
	 * Returns null when sourceDir is null or the file is missing. Otherwise it returns one
	 * ReceiverInfo per receiver of the package that the package manager resolves for
	 * BOOT_COMPLETED, disabled ones included.
	 */
	public static List<ReceiverInfo> parseBootReceivers(Context context, String sourceDir, String packageName) {
		List<ReceiverInfo> listStartupReceiver = null;
		if (sourceDir != null) {
			File f = new File(sourceDir);
			if (f.exists()) {
				PackageManager pm = context.getPackageManager();
				// setPackage limits the query to this package, and MATCH_DISABLED_COMPONENTS keeps
				// disabled receivers in the result so they can still be listed as switched off.
				List<ResolveInfo> found = pm.queryBroadcastReceivers(new Intent(
						"android.intent.action.BOOT_COMPLETED").setPackage(packageName),
						PackageManager.MATCH_DISABLED_COMPONENTS);
				// If the query yields null the method returns null as well, which callers handle
				// the same way as a missing APK file.
				if (found != null) {
					listStartupReceiver = new ArrayList<ReceiverInfo>();					
					for (int j = 0; j < found.size(); j++) {
						ActivityInfo activity = found.get(j).activityInfo;
						if (activity == null) {
							continue;
						}
						ReceiverInfo r = new ReceiverInfo();
						// Only receivers with their own label resource get a suffix; the rest keep
						// the empty default.
						if (activity.labelRes != 0) {
							r.setLabelSuffix(activity.loadLabel(pm).toString());
						}
						r.setClassName(activity.name);																		
						boolean enable;
						switch (getComponentState(context,
								activity.packageName,
								activity.name)) {
						case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
							enable = false;
							break;
						default:
							enable = true;
							break;
						}
						r.setEnabled(enable);
						listStartupReceiver.add(r);
					}
				}

			}
		}
		return listStartupReceiver;
	}

	/**
	 * Returns the package manager's enabled setting for one component, or 0 if the lookup throws;
	 * 0 equals COMPONENT_ENABLED_STATE_DEFAULT, which the callers here treat as enabled.
	 */
	public static int getComponentState(Context context, String packageName,
			String className) {
		int state = 0;
		try {
			PackageManager pm = context.getPackageManager();
			state = pm.getComponentEnabledSetting(new ComponentName(packageName,
					className));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Builds one ImageItem per active boot receiver, titled with the app label and summarised with
	 * the receiver class, using the same selection rules as countStartupItems.
	 */
	public static ArrayList getStartupItems(Context context) {
		ArrayList items = new ArrayList();
		PackageManager pm = context.getPackageManager();
		ActivityInfo svs[] = null;
		Drawable aicon = null;
		int root_permission = 0;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		root_permission = prefs.getInt("_root_permission", 0);
		List<ApplicationInfo> listAppInfo = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		if (listAppInfo != null && !listAppInfo.isEmpty()) {
			for (ApplicationInfo info : listAppInfo) {
				// only user-installed apps and updated system apps
				boolean isCandidate = (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
						|| (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				if (isCandidate && info.sourceDir != null && !isProtectedPackage(info.packageName)) {
						List<ReceiverInfo> receivers = parseBootReceivers(context, info.sourceDir, info.packageName);
						if (receivers == null) {
							// the APK file is missing, fall back to the package manager
							try {
								svs = pm.getPackageInfo(info.packageName,
										PackageManager.GET_RECEIVERS).receivers;
								if (svs != null) {
									for (int i = 0; i < svs.length; i++) {
										if (isExcludedReceiver(svs[i].name)) {
											continue;
										}												
										// Icon and label are loaded again for each receiver, so an
										// app with several receivers repeats the work.
										aicon = info.loadIcon(pm);												
										String applicationName = ""
												+ info.loadLabel(pm);
										if (root_permission == 1) {
											switch (getComponentState(context, info.packageName, svs[i].name)) {
											case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
												break;
											default:
												ImageItem item = new ImageItem();
												item.setSummary(svs[i].name);
												item.setIcon(aicon);
												item.setTitle(applicationName);
												items.add(item);
												break;
											}
										} else {
											if (DenyStore
													.getStatus(
															svs[i].name,
															context) != 0) {
												ImageItem item = new ImageItem();
												item.setSummary(svs[i].name);
												item.setIcon(aicon);
												item.setTitle(applicationName);
												items.add(item);
											}
										}
									}
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						} else {
							if (!receivers.isEmpty()) {
								for (ReceiverInfo r : receivers) {
									if (isExcludedReceiver(r.getClassName())) {
										continue;
									}									
									aicon = info.loadIcon(pm);
									String applicationName = ""
											+ info.loadLabel(pm);
									AppInfo appInfo = new AppInfo();
									appInfo.setPackageName(info.packageName);
									appInfo.setIcon(aicon);
									// Only this AppInfo label carries the receiver suffix; the
									// ImageItem below uses the plain app label.
									appInfo.setLabel(applicationName
											+ r.getLabelSuffix());
									appInfo.setClassName(r.getClassName());
									if (root_permission == 1) {
										appInfo.setEnabled(r.isEnabled());
										if (r.isEnabled()) {
											ImageItem item = new ImageItem();
											item.setSummary(r.getClassName());
											item.setIcon(aicon);
											item.setTitle(applicationName);
											items.add(item);
										}
									} else {
										if (DenyStore.getStatus(
												appInfo.getClassName(),
												context) != 0) {
											ImageItem item = new ImageItem();
											item.setSummary(r.getClassName());
											item.setIcon(aicon);
											item.setTitle(applicationName);
											items.add(item);
										}
									}
								}
							}
						}					

				}
			}
		}
		return items;
	}
	
	/**
	 * Must be set before countStartupItems runs with broadcastApplicationName true, since that
	 * path calls the listener directly.
	 */
	public void setOnGetNameListener(OnGetNameListener listener){
		this.listener = listener;
	}
}
