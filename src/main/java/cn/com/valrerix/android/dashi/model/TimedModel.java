/*
 * Serializable base with a public timestamp and its setter; AppItem inherits it, and
 * RankingAdapter reads it when binding a row.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;

public class TimedModel implements Serializable {
    public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long timestamp;
}
