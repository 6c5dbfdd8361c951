/*
 * Wraps the default BluetoothAdapter behind BluetoothControl and catches and drops every adapter
 * exception. The constructor also fills the shared static state codes and action strings on
 * BluetoothSettingHandler.
 */
package cn.com.valrerix.android.sevenkey;

import android.bluetooth.BluetoothAdapter;

class BluetoothControlImpl implements BluetoothControl {
    final BluetoothSettingHandler handler;
    private BluetoothAdapter adapter;

    public BluetoothControlImpl(BluetoothSettingHandler handler2) {
        this.handler = handler2;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        // The static codes are filled only when a default adapter exists, so without one they keep
        // whatever values they had before.
        if (this.adapter != null) {
            BluetoothSettingHandler.stateError = -1;
            BluetoothSettingHandler.stateOff = 10;
            BluetoothSettingHandler.stateTurningOn = 11;
            BluetoothSettingHandler.stateOn = 12;
            BluetoothSettingHandler.stateTurningOff = 13;
            BluetoothSettingHandler.actionStateChanged = "android.bluetooth.adapter.action.STATE_CHANGED";
            BluetoothSettingHandler.extraState = "android.bluetooth.adapter.extra.STATE";
        }
    }

    @Override
    public int getState() {
        try {
            // The adapter is looked up again on each call, so each read uses the current default
            // adapter.
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
        }
        // Stays 1 if the adapter is null or getState throws, which is outside the 10 to 13 range
        // set in the constructor.
        int state = 1;
        try {
            state = this.adapter.getState();
        } catch (Exception e) {
        }
        return state;
    }

    @Override
    public void setEnabled(boolean enableBool) {
        if (enableBool) {
            try {
                this.adapter.enable();
            } catch (Exception e) {
            }
        } else {
            try {
                this.adapter.disable();
            } catch (Exception e) {
            }
        }
    }
}
