/*
 * Contract for the top panels that selectTab swaps: show and hide toggle a panel's views, and
 * onReset redraws it from the activity's battery fields.
 */
package cn.com.valrerix.android.battery;

interface BatteryMainUi {
  void onReset();

  void hide();

  void show();
}
