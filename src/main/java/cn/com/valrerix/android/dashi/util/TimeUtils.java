/*
 * Formats timestamps with a fixed "yyyy-MM-dd HH:mm:ss" pattern, a caller-given pattern, or as
 * relative time built from localized strings. Each call creates its own SimpleDateFormat, so no
 * formatter instance is shared between callers.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.com.valrerix.android.optimizebox.pad.R;

public class TimeUtils {
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    //将给定的时戳格式化为默认的日期
    public static String formatDateTime(long ts) {
        SimpleDateFormat dateFormat = createDateFormat();

        return dateFormat.format(new Date(ts));
    }

    //将给定的时戳按给定格式格式化
    public static String formatWithPattern(String pattern, long ts) {
        SimpleDateFormat dp = new SimpleDateFormat(pattern);

        return dp.format(new Date(ts));
    }

    //将时戳转换成确定的时间格式
    public static String formatRelativeTime(Context ctx, long timestamp,
        long currentTimestamp) {
        // Zero or negative timestamps return an empty string; otherwise the result is the
        // current_question_ask text followed by the elapsed time.
        String replayTime = "";

        if (timestamp <= 0L) {
            return replayTime;
        }

        String prefix = ctx.getString(R.string.current_question_ask) + "";

        String time = "";

        // The localtime array needs at least six entries, since units are read from indices 3, 4
        // and 5.
        String[] times = ctx.getResources().getStringArray(R.array.localtime);

        long second = 1000L;
        long minute = second * 60L;
        long hour = minute * 60L;
        long day = hour * 24L;

        long current = currentTimestamp;
        long ts = timestamp;

        long elapseTime = current - ts;
        long elapseDays = elapseTime / day;
        long elapseHours = (elapseTime % day) / hour;
        long elapseMinutes = (elapseTime % hour) / minute;
        long elapseSeconds = (elapseTime % minute) / second;

        // Only the largest non-zero unit is shown: 3,723,000 ms elapsed gives 0 days, 1 hour, 2
        // minutes and 3 seconds, so the text is "1" + times[3]; a day or more shows the date
        // instead.
        if (elapseDays > 0L) { //超过一天时显示yy.MM.dd格式的日期
            time = TimeUtils.formatWithPattern("yy.MM.dd", timestamp);
        } else if (elapseHours > 0L) { //给用户提供的提示时间，在0-23小时之间
            time = elapseHours + times[3];
        } else if (elapseMinutes > 0L) { //给用户提供的提示时间，在0-59分钟之间
            time = elapseMinutes + times[4];
        } else if (elapseSeconds >= 0L) { //给用户提供的提示时间，在0-59秒之间
            time = elapseSeconds + times[5];
        } else if (elapseSeconds < 0L) {
            time = "1" + times[5];
        }

        //prefix是开头的提示语，time是经过的时间
        replayTime = prefix + time;

        return replayTime;
    }
}
