package com.daldato.appupdate;

import java.util.HashMap;
import java.util.Map;

/** The channel id (assets/lc.txt) as the request parameter "lc". */
public final class LcParams extends RequestParams {
	public String lc;

	public LcParams(String newLc) {
		lc = newLc;
	}

	@Override
	public Map getParams() {
		Map m = new HashMap();
		m.put("lc", lc);
		return m;
	}
}
