/*
 * Runs shell commands as superuser through an su process and wraps a few root operations on top of
 * it: deleting, copying, uninstalling, enabling or disabling a component, remounting /system
 * read-write, and toggling adb. Each command is written to su's stdin followed by "echo $?" and
 * "exit", and the process is polled until it ends or a deadline passes. runShellCommand returns
 * the exit value, stderr and stdout joined by "---", while runRootCommand maps the outcome to
 * codes 1, 2, -1 or 0. getFileSystemType parses "mount" output and caches the /system device and
 * filesystem type in the "mount_data" preferences for later calls. Caller-supplied arguments are
 * single-quoted by shellQuote before being inserted into commands.
 */
package cn.com.valrerix.android.startupmanager.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.com.valrerix.android.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * 提供执行root命令的一些方法
 * 
 */
public class RootUtil {
	/**
	 * Checks whether there is any common superuser app installed and an su
	 * binary in a well-known location.
	 * 
	 * @param context
	 *            The application context
	 * 
	 * @return True if there is a common superuser app installed and su was
	 *         found.
	 */
	public static boolean hasSuperuserApp(Context context) {
		// 查看是否安装了superUser apk
		ApplicationInfo superUser = null;
		// A NameNotFoundException is only logged and leaves superUser null, which makes the second
		// package name get tried.
		try {
			superUser = context.getPackageManager().getApplicationInfo(
					"com.noshufou.android.su", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (superUser == null) {
			try {
				superUser = context.getPackageManager().getApplicationInfo(
						"com.miui.uac", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		boolean hasSu = false;
		// findSuPath returns the bare "su" only when no fixed path exists, so hasSu is true only
		// for a binary found at one of suPaths.
		String suPath = RootUtil.findSuPath();
		hasSu = (!"su".equals(suPath));
		return superUser != null && hasSu
				&& (superUser.sourceDir != null);
	}

	/**
	 * Launches the known superuser app. Make sure
	 * {@link #hasSuperuserApp(Context)} returns true before calling this.
	 */
	public static void launchSuperuserApp(Context context) {
		// Determine which superuser app is installed.
		String superuserPackage = null;
		// 查看是否有superuser可用
		ApplicationInfo superUser = null;
		try {
			superUser = context.getPackageManager().getApplicationInfo(
					"com.noshufou.android.su", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// superuserPackage records which lookup succeeded; if both fail it stays null and nothing
		// is launched.
		if (superUser == null) {
			try {
				superUser = context.getPackageManager().getApplicationInfo(
						"com.miui.uac", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (superUser != null) {
				superuserPackage = "com.miui.uac";
			}
		} else {
			superuserPackage = "com.noshufou.android.su";
		}
		// Launch the superuser app through its launch intent
		if (superuserPackage != null) {
			// Any exception from resolving or starting the launch intent is caught and logged, so
			// this method never throws from here.
			try {
				context.startActivity(context.getPackageManager()
						.getLaunchIntentForPackage(superuserPackage));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The entries are checked in array order, and the first path that exists wins.
	 */
	static private String[] suPaths = { "/system/bin/su", "/data/bin/su",
			"/system/xbin/su" };
	static private String[] busyboxPaths = { "/system/bin/busybox",
			"/data/bin/busybox", "/system/xbin/busybox" };
	/**
	 * These names are compared for exact equality with the space-separated tokens of the /system
	 * mount line.
	 */
	static private final String fsTypes[] = { "yaffs2", "ext3", "rfs", "ext4" };

	/**
	 * 以读写方式重新挂载/system
	 * 
	 * @return 1：成功；2：命令失败或权限被拒绝；-1：超时或多次尝试后仍失败
	 */
	public static int getFileSystemType(Context ctx) {
		// DEV and FSTYPE come from earlier runs; the mount table is parsed only when both are
		// still empty.
		SharedPreferences sp = ctx.getSharedPreferences(
				"mount_data", Context.MODE_PRIVATE);
		String FSTYPE = sp.getString("FSTYPE", "");
		String DEV = sp.getString("DEV", "");

		int fsType = -1;
		String cmd = "mount -o remount,rw /system";
		if ("".equals(FSTYPE) && "".equals(DEV)) {
			// The result has the form "exit---stderr---stdout", so temps[0] is su's exit value and
			// temps[2] is the mount table plus the echoed status.
			String runShellResults = runShellCommand("mount", 25000);
			if (runShellResults != null && !"time out".equals(runShellResults)) {
				String[] temps = runShellResults.split("---");
				if (temps != null) {
					LogUtil.log("RootUtil", "mounts中的分隔： " + temps.length);
					if (!"0".equals(temps[0].trim())) {
						return 2;
					}
					int reVal = temps[1].indexOf("Permission denied");
					if (reVal >= 0) {
						return 2;
					}
					String line = readSystemMountLine(new ByteArrayInputStream(
							temps[2].getBytes()));
					// For example, "/dev/block/mtdblock3 /system yaffs2 ro 0 0" gives DEV
					// "/dev/block/mtdblock3" and FSTYPE "yaffs2". Every token containing "/dev/"
					// overwrites DEV, so the last one wins, while FSTYPE keeps the first match.
					// Each value is committed as soon as it is found.
					String[] mounts = line.split(" ");
					if (mounts != null) {
						for (int i = 0; i < mounts.length; i++) {
							// 获取到dev名称并保存成共享参数
							if (mounts[i].contains("/dev/")) {
								DEV = mounts[i];
								sp.edit().putString("DEV", DEV)
										.commit();
								LogUtil.log("RootUtil", "dev-------> " + DEV);
							}
							// 获取文件类型
							if ("".equals(FSTYPE)) {
								for (int j = 0; j < fsTypes.length; j++) {
									if (fsTypes[j].equals(mounts[i])) {
										FSTYPE = fsTypes[j];
										sp.edit()
												.putString("FSTYPE",
														FSTYPE).commit();
										LogUtil.log("RootUtil", "FSTYPE -------> "
												+ FSTYPE);
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		String busybox = findBusyboxPath();
		String busy_path = "";
		// The busybox prefix is added only when a binary was found at a fixed path; otherwise
		// plain "mount" is resolved by su's shell.
		if (!"busybox".equals(busybox)) {
			busy_path = busybox + " ";
		}
		if (!"".equals(FSTYPE) && !"".equals(DEV)) {
			// With the example values, and busybox at /system/xbin, this gives
			// "/system/xbin/busybox mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system".
			cmd = String.format(busy_path
					+ "mount -o remount,rw -t %1$s %2$s /system", FSTYPE, DEV);
		} else {
			cmd = busy_path + cmd; // 可能不能挂载成功
		}
		LogUtil.log("RootUtil", "执行的命令： " + cmd);

		String runShellResults;
		int count = 0;
		// Up to five attempts are made. A timeout ends the loop with -1, and a non-zero su exit
		// returns 2 at once. Any other outcome that is not a "0" on stdout leads to another try.
		do {
			runShellResults = runShellCommand(cmd, 25000);

			if (runShellResults != null) {
				if ("time out".equals(runShellResults)) {
					fsType = -1;
					break;
				}
				String[] temps = runShellResults.split("---");
				if (temps != null) {
					LogUtil.log("RootUtil", "返回结果中的分隔： " + temps.length);
					if (!"0".equals(temps[0].trim())) {
						return 2;
					}

					// When the remount prints nothing, stdout holds only the echoed $? value, so
					// "0" means mount itself exited with zero.
					if ("0".equals(temps[2].trim())) {
						int reVal = temps[1].indexOf("Permission denied");
						if (reVal >= 0) {
							// 权限被拒绝
							LogUtil.log("RootUtil", "=========权限被拒绝=========");
							fsType = 2;
							break;
						}
						// 执行成功
						LogUtil.log("RootUtil", "=========执行成功=========");
						fsType = 1;
						break;
					}
				}
			}
			++count;
		} while (count < 5);
		// count reaches 5 only when no attempt broke out of the loop, meaning five attempts ran
		// without a decisive result.
		if (count >= 5) {
			LogUtil.log("RootUtil", "=========执行错误=========");
			fsType = -1;
			return fsType;
		}

		return fsType;
	}

	/**
	 * 从系统mount中获取system的匹配数据。通常这样的键值对应该是这样的：<br>
	 * rootfs / rootfs ro,relatime 0 0 <br>
	 * /dev/block /system ext3 rw,relatime,data=ordered 0 0
	 * 
	 * @param is
	 *            包含系统mount数据的数据流
	 * @return 数据对
	 */
	public static String readSystemMountLine(InputStream is) {
		return readLineContaining(is, "/system");
	}

	/**
	 * 从读取的is数据流中获取包含指定值的第一行
	 * 
	 * @param is
	 *            要操作的字符流
	 * @param itemVal
	 *            要获取的包含值
	 * @return 包含指定值的行，没有则为null
	 */
	public static String readLineContaining(InputStream is, String itemVal) {
		BufferedReader reader = null;
		String returnedValue = null;
		try {
			// Returns the first line that contains itemVal, or null when no line matches or
			// reading fails. Closing the reader in finally also closes is.
			reader = new BufferedReader(new InputStreamReader(is), 1024);
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.contains(itemVal)) {
					returnedValue = line;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return returnedValue;
	}

	/**
	 * 移除某个指定的文件
	 * 
	 * @param path
	 * @return 1：成功
	 */
	public static int removeFile(String path) {
		String command;
		String busybox = findBusyboxPath();
		// "busybox" means none was found at a fixed path, so the toolbox rm is used instead. The
		// return value is runRootCommand's code.
		if ("busybox".equals(busybox)) {
			command = "toolbox rm " + shellQuote(path);
		} else {
			command = busybox + " rm " + shellQuote(path);
		}
		LogUtil.log("RootUtil", command);
		return runRootCommand(command, null, 25000);
	}

	/**
	 * 通过pm命令卸载一个应用
	 * 
	 * @param packageName
	 * @return 1:成功
	 */
	public static int uninstallPackage(String packageName) {
		String command = "pm uninstall " + shellQuote(packageName);
		LogUtil.log("RootUtil", command);
		return runRootCommand(command, null, 25000);
	}

	/**
	 * 拷贝文件
	 * 
	 * @param src
	 * @param dest
	 * @return 1：成功
	 */
	public static int copyFile(String src, String dest) {
		String command = "cp -f " + shellQuote(src) + " " + shellQuote(dest);
		LogUtil.log("RootUtil", command);
		return runRootCommand(command, null, 25000);
	}

	/**
	 * 修改组件的开关状态
	 * 
	 * @param enabled
	 *            是否要使其处于可用状态
	 * @param packageName
	 *            要修改开关状态的包名
	 * @param data
	 *            组件的类名
	 * @return 1：成功
	 */
	public static int setPackageEnabled(boolean enabled, String packageName,
			String data) {
		// This 0 is returned only if the command table were empty.
		int result = 0;
		String[][] execCommands = {
				{ "pm %s %s", null },
				{ "sh /system/bin/pm %s %s", null },
				{ "app_process /system/bin com.android.commands.pm.Pm %s %s",
						"CLASSPATH=/system/framework/pm.jar" },
				{
						"/system/bin/app_process /system/bin com.android.commands.pm.Pm %s %s",
						"CLASSPATH=/system/framework/pm.jar" }, };

		// 只执行第一条命令
		if (execCommands.length > 0) {
			String[] commandAndEnv = execCommands[0];

			// For example, enabled=true with "a.b" and "a.b.Recv" gives "pm enable
			// 'a.b/a.b.Recv'".
			String command = String.format(commandAndEnv[0],
					(enabled) ? "enable" : "disable",
					shellQuote(packageName + "/" + data));

			String[] env = null;
			// For the first row env stays null, so su gets only the inherited environment; an
			// entry here would be appended by createProcess.
			if (commandAndEnv[1] != null) {
				env = new String[] { commandAndEnv[1] };
			}
			result = runRootCommand(command, env, 25000);
		}
		return result;
	}

	private static String shellQuote(String value) {
		// Each embedded ' becomes '\'' (close the quote, an escaped quote, reopen), so the shell
		// sees a single literal word: it's becomes 'it'\''s'. A null value becomes the text
		// "null".
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	public static String findSuPath() {
		for (String candidate : suPaths) {
			File f = new File(candidate);
			if (f.exists()) {
				LogUtil.log("RootUtil", "su found at: " + candidate);
				return candidate;
			} else {
				LogUtil.log("RootUtil", "No su in: " + candidate);
			}
		}
		LogUtil.log("RootUtil",
				"No su found in a well-known location, will just use \"su\".");
		// The bare name relies on the process PATH lookup; hasSuperuserApp treats this value as
		// not found.
		return "su";
	}

	public static String findBusyboxPath() {
		for (String candidate : busyboxPaths) {
			File f = new File(candidate);
			if (f.exists()) {
				LogUtil.log("RootUtil", "busybox found at: " + candidate);
				return candidate;
			} else {
				LogUtil.log("RootUtil", "No busybox in: " + candidate);
			}
		}
		return "busybox";
	}

	public static String runShellCommand(String command,
			Integer stopProcessAfterMsec) {
		Process process = null;
		DataOutputStream dos = null;
		try {

			// The command, then "echo $?", then "exit" are queued on stdin, so the shell runs them
			// in order and ends by itself.
			process = createProcess(findSuPath(), null);
			dos = new DataOutputStream(process.getOutputStream());
			dos.writeBytes(command + "\n");
			dos.writeBytes("echo $?\n");
			dos.writeBytes("exit\n");
			dos.flush();
			// Polls every 300 ms until the process exits or the deadline passes, which is about 83
			// polls for 25000 ms. A process still running returns "time out" and is destroyed in
			// finally.
			if (stopProcessAfterMsec != null) {
				long endTime = System.currentTimeMillis()
						+ stopProcessAfterMsec;
				boolean exited = false;
				do {
					Thread.sleep(300L);
					if (!RootUtil.isProcessRunning(process)) {
						exited = true;
						break;
					}
				} while (System.currentTimeMillis() <= endTime);
				if (!exited) {
					LogUtil.log("RootUtil",
							"Process doesn't seem to stop on it's own, assuming it's hanging");
					return "time out";
				}
			} else {
				process.waitFor();
			}
			int exitValue = process.exitValue();
			// Both streams are read only after exit and run to end of stream. Empty stderr with
			// stdout "0\n" gives "0------0\n", which splits into "0", "" and "0\n".
			String errStr = RootUtil.readStream(process.getErrorStream());
			String rsStr = RootUtil.readStream(process.getInputStream());
			String result = exitValue + "---" + errStr + "---" + rsStr;
			LogUtil.log("RootUtil", "result ---->" + result);
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					// A failure to close stdin is rethrown unchecked, so it escapes even after a
					// normal return.
					throw new RuntimeException(e);
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * 以root身份执行命令
	 * 
	 * @return 1：成功；2：返回非0或权限被拒绝；-1：超时；0：无法执行
	 */
	public static int runRootCommand(String command, String[] env,
			Integer stopProcessAfterMsec) {
		Process process = null;
		DataOutputStream dos = null;
		try {
			try {
				// Entries in env are appended after the inherited environment variables.
				process = createProcess(findSuPath(), env);
				dos = new DataOutputStream(process.getOutputStream());
				dos.writeBytes(command + "\n");
				dos.writeBytes("echo $?\n");
				dos.writeBytes("exit\n");
				dos.flush();
				// Same polling as runShellCommand, but a hang returns -1; with a null limit,
				// waitFor blocks until su ends.
				if (stopProcessAfterMsec != null) {
					long endTime = System.currentTimeMillis()
							+ stopProcessAfterMsec;
					boolean exited = false;
					do {
						Thread.sleep(300L);
						if (!RootUtil.isProcessRunning(process)) {
							exited = true;
							break;
						}
					} while (System.currentTimeMillis() <= endTime);
					if (!exited) {
						LogUtil.log("RootUtil",
								"Process doesn't seem to stop on it's own, assuming it's hanging");
						return -1;
					}
				} else {
					process.waitFor();
				}
				int exitValue = process.exitValue();
				// This reflects su and the trailing echo, not the command. A failing command is
				// told apart by "Permission denied" on stderr or by the status echoed last on stdout.
				if (exitValue == 0) {
					String errorText = RootUtil.readStream(process
							.getErrorStream());
					String processStdOut = RootUtil.readStream(process
							.getInputStream());

					LogUtil.log("RootUtil", "Process stdout was: " + processStdOut
							+ "; stderr: " + errorText);

					if (errorText != null) {
						int reVal = errorText.indexOf("Permission denied");
						if (reVal >= 0) {// 权限被拒绝
							return 2;
						}
					}
					// The last line of trimmed stdout is the status printed by "echo $?". For
					// example, "Success\n0\n" gives "0" and returns 1, while a final "1" returns
					// 2.
					String trimmedOut = processStdOut.trim();
					String echoedStatus = trimmedOut.substring(
							trimmedOut.lastIndexOf('\n') + 1).trim();
					if (!"0".equals(echoedStatus)) {
						return 2;
					}
					return 1;
				} else {
					// A non-zero su exit falls through the try and returns 2 at the end, after the
					// cleanup in finally.
					LogUtil.log("RootUtil", "Process returned with " + exitValue);
				}
			} catch (FileNotFoundException e) {
				// Start, I/O and interrupt failures all map to 0.
				LogUtil.log("RootUtil", "1. Failed to run command ---->" + e);
				return 0;
			} catch (IOException e) {
				LogUtil.log("RootUtil", "2. Failed to run command ---->" + e);
				return 0;
			} catch (InterruptedException e) {
				LogUtil.log("RootUtil", "3. Failed to run command ---->" + e);
				return 0;
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			if (process != null) {
				process.destroy();
			}
			LogUtil.log("RootUtil",
					"-------------------------------------------------");
		}
		return 2;
	}

	private static java.lang.Process createProcess(String command, String[] env)
			throws java.io.IOException {
		// Passing envp replaces the child's environment, so inherited variables are copied
		// explicitly as KEY=VALUE; for example, 30 inherited plus 1 extra gives an array of 31.
		Map<String, String> envMap = System.getenv();
		String[] envp = new String[envMap.size()
				+ ((env != null) ? env.length : 0)];
		int i = 0;
		for (Map.Entry<String, String> e : envMap.entrySet()) {
			envp[i++] = e.getKey() + "=" + e.getValue();
		}
		if (env != null) {
			for (String s : env) {
				envp[i++] = s;
			}
		}
		return Runtime.getRuntime().exec(command, envp);
	}

	private static String readStream(InputStream input)
			throws java.io.IOException {
		// Decodes the stream as UTF-8 in 64K-char chunks until read returns -1, blocking until the
		// writer closes; the reader is left open.
		char[] buffer = new char[64 * 1024];
		StringBuilder output = new StringBuilder();
		{
			Reader reader = new InputStreamReader(input, "UTF-8");
			int read;
			do {
				read = reader.read(buffer, 0, buffer.length);
				if (read > 0) {
					output.append(buffer, 0, read);
				}
			} while (read >= 0);
		}
		return output.toString();
	}

	public static boolean isProcessRunning(Process process) {
		try {
			// exitValue throws IllegalThreadStateException while the process is alive, which gives
			// a non-blocking liveness check.
			process.exitValue();
			return false;
		} catch (IllegalThreadStateException e) {
			return true;
		}
	}

	public static void sleepQuietly(long time) {
		try {
			// An interruption is only logged, so the sleep may end early without the caller being
			// told.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开或关闭adb。先判断权限，如果应用程序有WRITE_SECURE_SETTINGS权限则直接修改设置，
	 * 否则通过root命令设置属性
	 * 
	 * @param resolver
	 * @param enabled
	 * @param context
	 * @return 是否设置成功
	 */
	public static boolean setAdbEnabled(ContentResolver resolver,
			boolean enabled, Context context) {
		boolean success = false;
		// With WRITE_SECURE_SETTINGS granted, the setting is written directly; otherwise a root
		// setprop runs with no timeout, and success requires result 1.
		if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
			success = Settings.Secure.putInt(resolver,
					Settings.Secure.ADB_ENABLED, enabled ? 1 : 0);
		} else {
			int result = RootUtil.runRootCommand(
					String.format("setprop persist.service.adb.enable %s",
							enabled ? 1 : 0), null, null);
			if (result == 1) {
				success = true;
			}
		}

		return success;
	}

}
