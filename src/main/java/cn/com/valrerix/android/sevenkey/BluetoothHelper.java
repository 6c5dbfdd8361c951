/*
 * Reports and toggles Bluetooth through a BluetoothSettingHandler that is created once per helper.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Context;

public class BluetoothHelper {
	public Context context;
	
	private BluetoothSettingHandler bluetooth;
	
	public BluetoothHelper(Context context){
		this.context = context;
		bluetooth = new BluetoothSettingHandler(context);
	}
	
	public boolean isBluetoothEnabled() {
		// True only for the on state; the turning-on, turning-off and error states all count as
		// disabled.
		return bluetooth.getState() == BluetoothSettingHandler.stateOn;
	}
	public void setBluetoothEnabled(boolean enabled){
		bluetooth.setEnabled(enabled);
	}
	

}
