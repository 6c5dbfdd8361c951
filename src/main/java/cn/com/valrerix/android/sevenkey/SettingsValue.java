/*
 * Holds one system-settings key and maps its integer value to a boolean, with 1 as true and 0 as
 * false.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Context;
import android.provider.Settings;

public class SettingsValue{
	public Context context;
	private final String key;
	
	public SettingsValue(Context context, String key){
		this.key = key;
		this.context = context;
	}

	/**
	 * Both methods use the context passed in, not the stored field.
	 */
	public void setValue(Context context, boolean value ){
		Settings.System.putInt(context.getContentResolver(),key, value ? 1 : 0);
	}
	
    public boolean getValue(Context context) throws Settings.SettingNotFoundException {
            // Any stored value other than 1 reads as false.
            return  Settings.System.getInt(context.getContentResolver(), key) == 1;
    }
	

}
