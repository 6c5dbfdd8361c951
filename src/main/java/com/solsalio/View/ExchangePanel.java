package com.solsalio.View;

import android.app.Activity;
import android.view.ViewGroup;

import com.solsalio.Controller.AppListController;

/**
 * The home screen's recommended-apps panel: show(activity, container, mode) builds it in container
 * (mode 4 or 5 a list curtain at the bottom or the top, 10 a strip of icons, any other a grid);
 * isExpanded() says whether it is open and collapse() closes it.
 */
public class ExchangePanel {
    Object owner;

    public void show(Activity activity, ViewGroup container, int mode) {
        AppListController apps = new AppListController();
        if (mode == 4 || mode == 5) {
            owner = new CurtainPanel(activity, container, mode, apps);
        } else if (mode == 10) {
            owner = new ItemCurtainPanel(activity, container, mode, apps);
        } else {
            owner = new ExchangeGridPanel(activity, container, mode, apps);
        }
    }

    ExpandablePanel panel() {
        if (owner instanceof CurtainPanel) {
            return ((CurtainPanel) owner).panel;
        }
        if (owner instanceof ItemCurtainPanel) {
            return ((ItemCurtainPanel) owner).panel;
        }
        return owner == null ? null : ((ExchangeGridPanel) owner).panel;
    }

    public boolean isExpanded() {
        return panel() != null && panel().isExpanded();
    }

    public void collapse() {
        if (panel() != null) {
            panel().setExpanded(false, true);
        }
    }
}
