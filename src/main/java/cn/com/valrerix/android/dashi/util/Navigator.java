/*
 * Static helpers that build explicit Intents for the DaShi screens and start them from the given
 * Context. Each puts its arguments under fixed extra keys, and the question list screen is reached
 * three ways: with a Category under "taginfo", with an InstalledAppInfo under "appInfo", or with a
 * new Category plus "same" set to true.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.activity.DaShiActivity1;
import cn.com.valrerix.android.dashi.activity.DaShiAskActivity;
import cn.com.valrerix.android.dashi.activity.DaShiQuestionDetailActivity;
import cn.com.valrerix.android.dashi.activity.DaShiQuestionListActivity;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.Category;

public class Navigator {
    //问大师页面
    public static void startAskActivity(Context context, String title,
        int parent, String appPackageName, int appVersionCode) {
        // Opens the ask screen only while DaShiActivity1.initialPage is 1; otherwise a short Toast
        // with the dashi_on_demand string is shown and nothing starts.
        if (DaShiActivity1.initialPage == 1) {
            Intent intent = new Intent();

            intent.putExtra("tips", title);
            intent.putExtra("type", parent);
            intent.putExtra("flag", appPackageName);
            intent.putExtra("versionCode", appVersionCode);
            intent.setClass(context, DaShiAskActivity.class);

            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.dashi_on_demand),
                Toast.LENGTH_SHORT).show();
        }
    }

    //根据实例化一个跳转到问题列表
    public static void startTagQuestionList(Context context, Category taginfo) {
        Intent intent = new Intent();
        // Adapters are set to null on the Category and its parent before it goes into the Intent,
        // so the extra carries none; the caller's objects keep null adapters afterwards.
        taginfo.setAdapter((BaseAdapter) null);
        if (taginfo.getParent() != null)
        	taginfo.getParent().setAdapter((BaseAdapter) null);
        
        intent.putExtra("taginfo", taginfo);
        intent.putExtra("tag", taginfo.getOrder());
        intent.setClass(context, DaShiQuestionListActivity.class);

        context.startActivity(intent);
    }

    //从程序列表中跳转到问题列表界面
    public static void startAppQuestionList(Context context,
        InstalledAppInfo appInfo, int tag) {
        Intent intent = new Intent();

        // Only package name, label, version code and both sizes are copied, so the icon and other
        // fields stay out of the extra.
        InstalledAppInfo aInfo = new InstalledAppInfo();
        aInfo.setPackageName(appInfo.getPackageName());
        aInfo.setLabel(appInfo.getLabel());
        aInfo.setVersionCode(appInfo.getVersionCode());
        aInfo.setCacheSize(appInfo.getCacheSize());
        aInfo.setDataSize(appInfo.getDataSize());
        intent.putExtra("appInfo", aInfo);
		intent.putExtra("tag", tag);
        intent.setClass(context, DaShiQuestionListActivity.class);

        context.startActivity(intent);
    }

    //跳转到同名标签的问题列表
    public static void startSameTagQuestionList(Context context,
        int tag, String title) {
        Intent intent = new Intent();

        Category taginfo = new Category();
        // A fresh level-0 Category carrying just the title; the "same" extra is set to true only
        // on this path.
        taginfo.setLevel(0);
        taginfo.setTitle(title);

        intent.putExtra("taginfo", taginfo);
        intent.putExtra("tag", tag);

        intent.putExtra("same", true);
        intent.setClass(context, DaShiQuestionListActivity.class);

        context.startActivity(intent);
    }

    //根据实例化一个跳转到问题详情界面
    public static void startQuestionDetail(Context context,
        AppItem questionInfo) {
        Intent intent = new Intent();
        intent.putExtra("questionInfo", questionInfo);
        intent.setClass(context, DaShiQuestionDetailActivity.class);

        context.startActivity(intent);
    }
}
