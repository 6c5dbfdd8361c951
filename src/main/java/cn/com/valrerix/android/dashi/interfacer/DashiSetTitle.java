/*
 * Implementers receive the left and right ImageButton, in that order, to configure.
 */
package cn.com.valrerix.android.dashi.interfacer;

import android.widget.ImageButton;

/**
 * 设置标题栏按钮
 *
 */
public interface DashiSetTitle {
	public void setButtons(ImageButton left, ImageButton right);
}
