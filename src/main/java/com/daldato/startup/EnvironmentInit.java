/*
 * Sets both UpdateConfig and ServiceConfig to the "prod" environment. Any ServiceConfig failure is
 * rethrown as a RuntimeException carrying only its toString text, with no cause.
 */
package com.daldato.startup;

import com.daldato.appupdate.UpdateConfig;
import com.daldato.dxservice.config.ServiceConfig;

public class EnvironmentInit {

	public static void initialize() {
		UpdateConfig.setEnvironment("prod");
		try {
			ServiceConfig.setEnvironment("prod");
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

}
