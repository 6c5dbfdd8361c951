/*
 * Reads and writes the system accelerometer-rotation setting as a boolean through SettingsValue.
 * Each call builds a new SettingsValue and keeps it in settingHelper.
 */
package cn.com.valrerix.android.sevenkey;

import android.content.Context;
import android.provider.Settings;

public class AutoRotateHelper {
	public Context context;
	
	private SettingsValue settingHelper;
	
	public AutoRotateHelper(Context context){
		this.context = context;
	}
	
	/**
	 * Returns false when the setting does not exist, because the exception is only logged.
	 */
	public Boolean isAutoRotateEnabled(){
		boolean isValue = false;
		settingHelper = new SettingsValue(context, Settings.System.ACCELEROMETER_ROTATION);
		try {
			isValue = settingHelper.getValue(context);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return isValue;
	}
	
	public void setAutoRotateEnabled(boolean enabled){
		settingHelper = new SettingsValue(context, Settings.System.ACCELEROMETER_ROTATION);
		if(enabled){
			settingHelper.setValue(context, true);
		}else{
			settingHelper.setValue(context, false);
		}
	}

}
