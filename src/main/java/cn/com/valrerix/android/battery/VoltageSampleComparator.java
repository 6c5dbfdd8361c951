/*
 * Orders BatteryRecord objects by ascending time. It is used to sort the records list before the
 * voltage chart is drawn. Records with equal times compare as 0.
 */
package cn.com.valrerix.android.battery;

import java.util.Comparator;

class VoltageSampleComparator implements java.util.Comparator {

	final VoltageChartController ui;
	
	VoltageSampleComparator(VoltageChartController voltagechartcontroller) {
		ui = voltagechartcontroller;
	}
	
	@Override
	public int compare(Object obj, Object obj1) {
		return compareByTime((BatteryRecord)obj, (BatteryRecord)obj1);
	}
	
	public int compareByTime(BatteryRecord batteryrecord, BatteryRecord batteryrecord1) {
        if(batteryrecord.time == batteryrecord1.time)
            return 0;
        // The times already differ here, so −1 means the first record is earlier. Comparing rather
        // than subtracting avoids overflow when a long difference is cut to int.
        return batteryrecord.time <= batteryrecord1.time ? -1 : 1;
    }
}
