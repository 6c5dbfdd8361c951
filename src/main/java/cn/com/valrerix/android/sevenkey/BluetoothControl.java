/*
 * Contract for reading a Bluetooth state code and switching Bluetooth on or off.
 */
package cn.com.valrerix.android.sevenkey;

interface BluetoothControl {
	int getState();

	void setEnabled(boolean enabled);
}
