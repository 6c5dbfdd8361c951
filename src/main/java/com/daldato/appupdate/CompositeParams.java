package com.daldato.appupdate;

import java.util.HashMap;
import java.util.Map;

/** Several parameter sets sent as one; a later set's key replaces an earlier one's. */
public final class CompositeParams extends RequestParams {
	private final RequestParams[] parts;

	public CompositeParams(RequestParams... parts) {
		this.parts = parts;
	}

	@Override
	public Map getParams() {
		Map m = new HashMap();
		for (RequestParams p : parts) {
			m.putAll(p.getParams());
		}
		return m;
	}
}
