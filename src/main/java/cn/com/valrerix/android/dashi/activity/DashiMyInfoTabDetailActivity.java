/*
 * Declares an empty Activity subclass with no behaviour of its own.
 */
package cn.com.valrerix.android.dashi.activity;

import android.app.Activity;

public class DashiMyInfoTabDetailActivity extends Activity {
}
