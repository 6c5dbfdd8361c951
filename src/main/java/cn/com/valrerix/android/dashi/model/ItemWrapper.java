/*
 * Serializable pairing of an AppItem with a TaskRecord and an expanded flag.
 */
package cn.com.valrerix.android.dashi.model;

import java.io.Serializable;

public class ItemWrapper implements Serializable {
	public boolean expanded;
	public AppItem item;
	public TaskRecord meta;
}
