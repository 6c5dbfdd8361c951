package com.solsalio.model;

/**
 * One recommended app of the exchange list (filled from the list's JSON by AppListController).
 * landingType says what a tap does: 0 confirm and download, 1 download at once, 2 and 4 the in-app
 * landing page, 3 the browser; status 1 hides the app from lists.
 */
public class AppItem {
    public long id;
    public String iconUrl, name, title, summary, developer, detail, description, customLabel, url, packageName;
    public long size;
    public int status, landingType;
    public boolean installed;

    public long getId() {
        return id;
    }
}
