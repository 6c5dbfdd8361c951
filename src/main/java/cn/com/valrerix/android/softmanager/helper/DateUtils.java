/*
 * Formats epoch milliseconds as date-time or date-only strings using the default locale and time
 * zone.
 */
package cn.com.valrerix.android.softmanager.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static Calendar calendar = Calendar.getInstance();
	private static DateFormat timeFormat = DateFormat.getTimeInstance();
	
	public static String formatDateTime(long datetime) {
		Date date = new Date(datetime);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * Drops the time of day; e.g. 86,400,000 ms gives 1970-01-02 in UTC.
	 */
	public static String formatDate(long datetime) {
		Date date = new Date(datetime);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
