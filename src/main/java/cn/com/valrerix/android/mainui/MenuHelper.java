package cn.com.valrerix.android.mainui;

/**
 * The banner menu's support and update entries, which do what the options menu's forum and update
 * entries do.
 */
class MenuHelper {

    static void open(MainActivity activity) {
        activity.openForum();
    }

    static void openAlt(MainActivity activity) {
        activity.showRateDialog();
    }
}
