package cn.com.valrerix.android.sevenkey;

import android.content.Context;

/**
 * The state and label fields are non-final statics with no initializer here, so they read 0 or
 * null until something assigns them.
 */
public class BluetoothSettingHandler {
	public static int stateUnknown;

	public static int stateError;

	public static String actionStateChanged;

	public static String extraState;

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
		// BluetoothControlImpl (the adapter-based control) is built; an Exception while building it
		// builds it again. Errors are not caught.
		try {
			control = new BluetoothControlImpl(this);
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
