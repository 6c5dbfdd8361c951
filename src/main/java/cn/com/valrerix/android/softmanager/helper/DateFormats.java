/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package cn.com.valrerix.android.softmanager.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats {

	/**
	 * A fresh instance per call, so no SimpleDateFormat state is shared between callers.
	 */
	public static SimpleDateFormat createDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDateTime(long datetime) {
		Date date = new Date(datetime);
		return DateFormats.createDateFormat().format(date);
	}

}
