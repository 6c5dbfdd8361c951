package cn.com.valrerix.android.battery;

/**
 * One BATTERY_CHANGED sample as the charts plot it; the temperature is kept in both units.
 */
class BatteryRecord {
	final BatteryMainActivity owner;
	int level;
	int scale;
	int status;
	int health;
	int plugged;
	int celsius;
	int fahrenheit;
	int voltage;
	long time;

	BatteryRecord(BatteryMainActivity owner, int level, int scale, int status, int health, int plugged,
			int celsius, int fahrenheit, int voltage, long time) {
		this.owner = owner;
		this.level = level;
		this.scale = scale;
		this.status = status;
		this.health = health;
		this.plugged = plugged;
		this.celsius = celsius;
		this.fahrenheit = fahrenheit;
		this.voltage = voltage;
		this.time = time;
	}
}
