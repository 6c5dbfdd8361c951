/*
 * Lookup tables of {name, label} rows. PackageScanner matches only column 0 of the activity,
 * service and receiver tables, comparing against fully qualified class names.
 */
package cn.com.valrerix.android.scan;

/**
 * 组件类名与对应名称
 */
public class KnownComponents {

	public static final String[][] noEntries = new String[][] {};

	public static final String[][] activityEntries = new String[][] {
			{ "com.android.main.TANCActivity", "泡椒木马" } };

	public static final String[][] serviceEntries = new String[][] { {
			"com.android.main.MainService", "泡椒木马" } };

	public static final String[][] receiverEntries = new String[][] {
			{ "com.android.main.ActionReceiver", "泡椒木马" },
			{ "com.android.main.SmsReceiver", "泡椒木马" } };

	/**
	 * These rows are keyed by package names rather than component class names.
	 */
	public static final String[][] optimizerEntries = new String[][] {

			{ "cn.com.valrerix.android.optimizebox.pad","优化大师" },
			{"cn.opda.android.optimizer","优化大师"},
			{"cn.opda.android.optimizebox","优化大师"}};

}
