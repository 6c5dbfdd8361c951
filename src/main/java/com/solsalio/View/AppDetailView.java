/*
 * Fills a detail screen inside a parent view group for the app at one index of the controller's
 * list: icon, texts, buttons and a list of related apps below. The constructor checks the
 * controller, picks how many list slots fit for the current orientation, then calls populate,
 * which does all the binding. Populate hides the content behind a spinning animation, starts an
 * icon load and a data request, and builds the related list from the apps after the current one,
 * wrapping to the start. Picking an app comes back through onItemSelected, which moves position
 * and runs populate again on the same views.
 */
package com.solsalio.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsalio.Controller.AppListController;
import com.solsalio.Controller.AppSelectionListener;
import com.solsalio.Controller.DataRequestTask;
import com.solsalio.View.resources.DrawableIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.CommonUtils;
import com.solsalio.util.ImageLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of one app together with a list of the apps that follow it.
 */
public class AppDetailView implements AppSelectionListener {
    /**
     * Set to the same object as context in the constructor; the view lookups go through appContext
     * while ImageLoadTask receives context.
     */
    Context appContext;
    public Context context;
    public ViewGroup parent;
    public int position;
    /**
     * Handed both to RecordListView and to DataRequestTask.
     */
    public int pageSize =9;
    ListView listView;
    AppListController controller;
    /**
     * Set from AppConstants by orientation before the first populate; the related list holds at
     * most visibleCount - 1 apps.
     */
    public int visibleCount;
    /**
     * Loaded on the first showSpinner call and reused afterwards.
     */
    Animation slideAnimation;

    public AppDetailView(Context context, ViewGroup parent, int position, AppListController controller) {
        this.position = position;
        this.context = context;
        this.parent = parent;
        appContext = context;
        this.controller = controller;
        // An invalid controller ends the hosting Activity and skips populate, so context must be
        // an Activity and the views stay unfilled.
        if (!controller.isValid()) {
            ((Activity) context).finish();
            return;
        }
        if (CommonUtils.isLandscape(appContext)) {
            visibleCount = AppConstants.landscapeVisibleCount;
        } else
            visibleCount = AppConstants.portraitVisibleCount;
        populate();
    }

    /**
     * Runs again from selectByInfo, so each run resets the button listeners and starts a new icon
     * load and data request.
     */
    private void populate() {
        listView = (ListView) parent.findViewById(IdRes.listViewId(appContext));
        listView.setCacheColorHint(Color.argb(0, 255, 255, 255));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.height = CommonUtils.dpToPx(CommonUtils.isLandscape(appContext) ? 130 : 80, appContext);
        listView.setLayoutParams(params);
        showSpinner();
        // position must be a valid index into controller.items.
        AppItem item = (AppItem) controller.items.get(position);
        ImageView icon = (ImageView) parent.findViewById(IdRes.iconId(appContext));
        new ImageLoadTask(context, icon, item.iconUrl).start();

        ((TextView) parent.findViewById(IdRes.titleId(appContext))).setText(item.name);
        ((TextView) parent.findViewById(IdRes.sizeId(appContext))).setText(AppConstants.formatSize(item.size));
        ((TextView) parent.findViewById(IdRes.summaryId(appContext))).setText(item.summary);
        ((TextView) parent.findViewById(IdRes.developerId(appContext))).setText("开发：" + item.developer);
        ((TextView) parent.findViewById(IdRes.nameId(appContext))).setText("名称：" + item.name);
        ((TextView) parent.findViewById(IdRes.detailId(appContext))).setText(item.detail);
        List<AppItem> sublist = new ArrayList<AppItem>();
        // Slot 0 holds an empty placeholder ahead of the related apps.
        sublist.add(new AppItem());
        // the items after the current one, continued from the start of the list
        int count = visibleCount - 1;
        int posToShow = position + 1;
        // Clamps the end of the first run to the last index, e.g. visibleCount 5, 10 apps,
        // position 8: posToShow 9, maxPos = min(12, 9) = 9.
        int maxPos = posToShow + count - 1 > controller.getCount() - 1 ? controller.getCount() - 1 : posToShow + count - 1;
        int restCount = count - (maxPos - posToShow + 1) - 1;
        for (int i = posToShow; i <= maxPos; i++) {
            sublist.add((AppItem) controller.items.get(i));
        }
        // Runs at most restCount + 1 times and stops before position, so the current app is never
        // repeated; in the example above restCount is 4 - 1 - 1 = 2 and apps 0, 1, 2 follow app 9,
        // giving four related apps.
        for (int i = 0; i <= restCount && i < position; i++) {
            sublist.add((AppItem) controller.items.get(i));
        }
        // The request covers at most visibleCount items from the start of the list.
        new DataRequestTask(0, appContext, controller.items.subList(0, Math.min(visibleCount, controller.items.size())), pageSize, 2, 0, controller.config).start();
        boolean isVisible = true;
        // Only the placeholder left means no other app exists; it is removed and false is passed
        // as the list's visibility flag.
        if (sublist.size() == 1) {
            sublist.remove(0);
            isVisible = false;
        }
        RecordListView recordListView = new RecordListView(listView, appContext, ViewIds.getNormalBanner(appContext),
                isVisible, sublist, pageSize,controller.config);
        ((AppListAdapter) listView.getAdapter()).controller = this;

        Button moreButton = (Button) parent.findViewById(IdRes.moreButtonId(appContext));
        moreButton.setOnClickListener(new DetailMoreClickListener(this));
        Button closeButton = (Button) parent.findViewById(IdRes.closeButtonId(appContext));
        // Close is hidden only when the controller is valid and holds exactly one app.
        if (!controller.isValid() || controller.getCount() != 1)
            closeButton.setOnClickListener(new CloseClickListener(this));
        else
            closeButton.setVisibility(View.GONE);
        Button installButton = (Button) parent.findViewById(IdRes.installButtonId(appContext));
        installButton.setOnClickListener(new InstallClickListener(this, item));
    }

    /**
     * Swaps the scroll view for the spinner; the shared animation gets its interpolator and a new
     * AnimationEndListener on every call.
     */
    public void showSpinner() {
        ScrollView scrollView = (ScrollView) parent.findViewById(IdRes.scrollViewId(appContext));
        ImageView spinner = (ImageView) parent.findViewById(IdRes.spinnerId(appContext));
        spinner.setBackgroundResource(DrawableIds.getSpinnerBackground(appContext));
        spinner.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        if (slideAnimation == null)
            slideAnimation = AnimationUtils.loadAnimation(appContext, DrawableIds.getSpinnerAnim(appContext));
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new AnimationEndListener(this));
        spinner.startAnimation(slideAnimation);
    }

    @Override
    public void onItemSelected(AppItem item) {
        selectByInfo(item);
    }

    /**
     * Reverses showSpinner.
     */
    void showContent() {
        ImageView spinner = (ImageView) parent.findViewById(IdRes.spinnerId(appContext));
        spinner.setVisibility(View.GONE);
        ScrollView scrollView = (ScrollView) parent.findViewById(IdRes.scrollViewId(appContext));
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Linear search by name where the first match wins; an unknown name falls back to position 0,
     * and info.name must not be null.
     */
    void selectByInfo(AppItem info) {
        int i = 0;
        for (; i < controller.getCount(); i++) {
            AppItem i2 = (AppItem) controller.items.get(i);
            if (info.name.equals(i2.name))
                break;
        }
        if (i < controller.getCount()) {
            position = i;
        } else {
            position = 0;
        }
        populate();
    }
}
