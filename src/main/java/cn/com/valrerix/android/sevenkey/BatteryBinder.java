/*
 * Binder that carries a reference to a BatteryService for whoever binds to it.
 */
package cn.com.valrerix.android.sevenkey;

import android.os.Binder;

public class BatteryBinder extends Binder {
    final BatteryService service;

    public BatteryBinder(BatteryService service2) {
        this.service = service2;
    }
}
