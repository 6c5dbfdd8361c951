/*
 * Request parameters with one entry, "imei", rebuilt as a new map on each getParams call.
 */
package com.daldato.appupdate;

import java.util.HashMap;
import java.util.Map;

public final class ImeiParams extends RequestParams {

	public String imei;

	public ImeiParams(String newImei) {
		imei = newImei;
	}

	@Override
	public Map getParams() {
		Map m = new HashMap();
		m.put("imei", imei);
		return m;
	}

}
