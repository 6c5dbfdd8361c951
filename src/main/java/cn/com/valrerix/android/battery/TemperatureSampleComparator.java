/*
 * Orders BatteryRecord objects by ascending time. It is used to sort the records list before the
 * temperature chart is drawn. Equal times compare as 0.
 */
package cn.com.valrerix.android.battery;

import java.util.Comparator;

class TemperatureSampleComparator implements java.util.Comparator {

	final ChartUi ui;
	
	@Override
	public int compare(Object obj, Object obj1) {
		return compareByTime((BatteryRecord)obj, (BatteryRecord)obj1);
	}
	
	TemperatureSampleComparator(ChartUi chartui) {
		ui = chartui;
	}
	
	public int compareByTime(BatteryRecord batteryrecord, BatteryRecord batteryrecord1) {
        if(batteryrecord.time == batteryrecord1.time)
            return 0;
        // This line is reached only when the times differ, so the result is −1 exactly when the
        // first time is smaller. Comparing instead of subtracting avoids overflow when a long
        // difference is narrowed to int.
        return batteryrecord.time <= batteryrecord1.time ? -1 : 1;
    }

}
