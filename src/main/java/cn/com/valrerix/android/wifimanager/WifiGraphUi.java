/*
 * Contract relied on by WifiGraphActivity.updateUi: attach before the first refresh, and detach
 * before another UI takes over.
 */
package cn.com.valrerix.android.wifimanager;

interface WifiGraphUi {
    public void attach();
    public void detach();
    public void refresh();
}
