/*
 * Base for request parameter sets, which subclasses supply as a Map.
 */
package com.daldato.appupdate;

import java.util.Map;

public abstract class RequestParams {

	public abstract Map getParams();

}
