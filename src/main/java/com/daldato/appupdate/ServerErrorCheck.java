/*
 * Treats HTTP status codes 400 through 599 as server errors.
 */
package com.daldato.appupdate;

public class ServerErrorCheck {

	public static boolean isServerError(int responseCode) {
		return (responseCode >= 400 && responseCode < 600);
	}

}
