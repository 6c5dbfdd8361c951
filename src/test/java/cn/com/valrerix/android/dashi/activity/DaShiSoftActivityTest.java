/*
 * Tests the installed-apps screen, which lists the user's non-system apps with a count of
 * questions for each and opens the questions of one app or of the phone model. install registers
 * fake packages with Robolectric's package manager. setUp adds one ordinary app and one system
 * app. The test then posts questions about the ordinary app and follows the screens that a row and
 * the header open.
 */
package cn.com.valrerix.android.dashi.activity;

import static cn.com.valrerix.android.dashi.activity.DashiTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaShiSoftActivityTest {

	@Before
	public void setUp() throws Exception {
		freshPhone();
		install("org.sample.notes", "Notes", 0);
		install("org.sample.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
	}

	/**
	 * Each fake package gets versionCode 3 and an APK path built from its name. The flags argument
	 * decides whether the package counts as a system app.
	 */
	static void install(String pkg, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = 3;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void listsTheUsersAppsWithTheirQuestionCountsAndOpensAnAppsQuestions() throws Exception {
		long other = newUser();
		// A type 2 question names an app by package name and version code.
		post("Q/askQuestion", new JSONObject().put("did", other).put("question", new JSONObject().put("type", 2)
				.put("value", "org.sample.notes").put("version_code", 3).put("content", "Notes lose their colour")));
		// A question about another version of the app is neither counted nor listed.
		post("Q/askQuestion", new JSONObject().put("did", other).put("question", new JSONObject().put("type", 2)
				.put("value", "org.sample.notes").put("version_code", 2).put("content", "Notes crash on start")));
		DaShiSoftActivity soft = start(DaShiSoftActivity.class, new android.content.Intent());
		// The question count of an app is kept in its cacheSize field. The Notes row reaches 1
		// because only the version 3 question counts.
		await(() -> soft.appList.size() > 0 && ((InstalledAppInfo) soft.appList.get(soft.appList.size() - 1)).getCacheSize() == 1);
		InstalledAppInfo notes = (InstalledAppInfo) soft.appList.get(soft.appList.size() - 1);
		assertEquals("org.sample.notes", notes.getPackageName());
		// The Clock app was installed with FLAG_SYSTEM and so must not be listed.
		for (Object o : soft.appList) {
			assertNotEquals("org.sample.clock", ((InstalledAppInfo) o).getPackageName());
		}
		assertEquals(soft.appList.size() + " apps", ((TextView) soft.findViewById(R.id.tv_list_info)).getText().toString());

		ListView list = soft.findViewById(R.id.list_view_view);
		// Tapping the Notes row opens its question list, titled with the app's label and showing
		// only the version 3 question.
		list.performItemClick(null, soft.appList.size() - 1, 0);
		DaShiQuestionListActivity questions = (DaShiQuestionListActivity) follow(soft);
		await(() -> questions.questions.size() == 1);
		assertEquals("Notes lose their colour", ((AppItem) questions.questions.get(0)).getName());
		assertEquals("Notes", questions.tagTitle);

		// The header opens the questions of everyone (tag type 0), titled with the phone's model.
		soft.findViewById(R.id.same_model_button).performClick();
		DaShiQuestionListActivity same = (DaShiQuestionListActivity) follow(soft);
		assertEquals(android.os.Build.MODEL + " users ask", ((TextView) same.findViewById(R.id.dashi_tags_title)).getText().toString());
		await(() -> same.questions.size() > 0);
		// The model list includes the question about the app too.
		assertTrue(DaShiQuestionListActivityTest.names(same.questions).contains("Notes lose their colour"));
	}
}
