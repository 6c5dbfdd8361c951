/*
 * Contract for one adapter row: build or refill its view, and say whether it is clickable.
 */
package cn.com.valrerix.android.startupmanager.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ListElement {
	View createView(LayoutInflater inflater, Context context, View view);
	boolean isEnabled();
}
