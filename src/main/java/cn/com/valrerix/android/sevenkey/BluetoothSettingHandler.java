package cn.com.valrerix.android.sevenkey;

import android.content.Context;

/**
 * The state and label fields are non-final statics with no initializer here, so they read 0 or
 * null until something assigns them.
 */
public class BluetoothSettingHandler {
	public static int stateUnknown;

	public static int stateOff;

	public static int stateTurningOn;

	public static int stateTurningOff;

	public static int stateOn;

	public static String labelOn;
	public static String labelOff;

	Context context;

	private BluetoothControl control;

	public BluetoothSettingHandler(Context context) {
		this.context = context;
		// Any Exception thrown while building BluetoothAdapterControl selects BluetoothControlImpl
		// instead. Errors are not caught.
		try {
			control = new BluetoothAdapterControl(this);
		} catch (Exception e) {
			control = new BluetoothControlImpl(this);
		}
	}

	public int getState() {
		return control.getState();
	}

	public void setEnabled(boolean enabled) {
		control.setEnabled(enabled);
	}
}
