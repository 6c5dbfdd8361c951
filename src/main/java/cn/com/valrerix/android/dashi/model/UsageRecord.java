package cn.com.valrerix.android.dashi.model;

/**
 * Per-package usage figures. It is not Serializable. launches has a setter but no getter in this
 * class, so it cannot be read back from here.
 */
public class UsageRecord {
	private String packageName;
	private String label;
	private int launches;
	private int duration;
	private long totalTime;
	private long firstSeen;
	private long lastSeen;

	/**
	 * @param launches
	 *            the launches to set
	 */
	public void setLaunches(int launches) {
		this.launches = launches;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the totalTime
	 */
	public long getTotalTime() {
		return totalTime;
	}

	/**
	 * @param totalTime
	 *            the totalTime to set
	 */
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * @return the firstSeen
	 */
	public long getFirstSeen() {
		return firstSeen;
	}

	/**
	 * @param firstSeen
	 *            the firstSeen to set
	 */
	public void setFirstSeen(long firstSeen) {
		this.firstSeen = firstSeen;
	}

	/**
	 * @return the lastSeen
	 */
	public long getLastSeen() {
		return lastSeen;
	}

	/**
	 * @param lastSeen
	 *            the lastSeen to set
	 */
	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
}
