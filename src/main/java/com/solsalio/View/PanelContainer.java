package com.solsalio.View;

import android.content.Context;

import com.solsalio.Controller.AppListController;

/** What a panel's buttons act on: its apps, its source type, its panel and what to refresh. */
public class PanelContainer {
    Context context;
    AppListController selection;
    int sourceType;
    RefreshableView refresher;
    ExpandablePanel expandablePanel;
}
