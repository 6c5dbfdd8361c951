/*
 * Sets up the application process: the update library's debug flag follows the app's own debug
 * flag, and then environment initialisation runs.
 */
package cn.com.valrerix.android.mainui;

import android.app.Application;

import com.daldato.appupdate.UpdateConfig;
import com.daldato.startup.EnvironmentInit;
import com.daldato.optimizer.util.ConfigFlags;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Only ever sets true; a false ConfigFlags.debug leaves UpdateConfig.debug as it already
        // is.
        if (ConfigFlags.debug) {
        	UpdateConfig.debug = true;
        }
        EnvironmentInit.initialize();
    }

}
