/*
 * Configures a newly placed widget, whose id comes from the launch intent's EXTRA_APPWIDGET_ID.
 * The screen offers a background choice plus one row for each of the seven buttons. Choices are
 * staged in editors for the "spinner" and "backSettings" preferences, keyed by widget id. OK
 * commits them, records the id with WidgetIdDao, broadcasts ACTION_APPWIDGET_UPDATE and returns
 * RESULT_OK with the id. On creation it may also offer a skin APK; run() downloads it to apkPath
 * and reports the outcome to downloadHandler as message 0 or 1.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.sevenkey.db.WidgetIdDao;
import cn.com.valrerix.opdatools.log.OpdaToolsNetwork;

import com.mobclick.android.MobclickAgent;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WidgetSettingsActivity extends Activity implements OnClickListener,Runnable
{
	private Spinner backSpinner;
	private Button confirmButton;
	private Button cancelButton;
	private ListView itemList;
	/**
	 * Stays 0 if the intent has no extras, and becomes INVALID_APPWIDGET_ID if the extras lack the
	 * id.
	 */
	private int appWidgetId;
	private Intent launchIntent;
	private Bundle extras;
	private ArrayList items;
	private SpinnerListAdapter itemAdapter;
	private SharedPreferences spinnerPrefs;
	private SharedPreferences.Editor spinnerEditor;
	private SharedPreferences backPrefs;
	private SharedPreferences.Editor backEditor;
	ProgressDialog progressDialog;
	/**
	 * Download target at the root of external storage; onCreate checks that this storage is
	 * mounted before offering the download.
	 */
	String apkPath=android.os.Environment.getExternalStorageDirectory()+"/Optimizer_QuickSwitches_SmallSkin.apk";
	TextView backLabel;
	/**
	 * Holds the "preferences_checked" flag; while it is true, the download dialog is not offered.
	 */
	private SharedPreferences downloadPrefs;
	SharedPreferences.Editor downloadEditor;
	/**
	 * Receives 0 after a complete download and 1 on any failure in downloadApk.
	 */
	Handler downloadHandler=new UpdateHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_settings);
		
		launchIntent=getIntent();
		extras=launchIntent.getExtras();
		if(extras!=null)
		{
			appWidgetId=extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		spinnerPrefs=getSharedPreferences("spinner",MODE_PRIVATE);
		spinnerEditor=spinnerPrefs.edit();
		backPrefs=getSharedPreferences("backSettings",MODE_PRIVATE);
		backEditor=backPrefs.edit();
		confirmButton = (Button)findViewById(R.id.buttonok);
		cancelButton = (Button)findViewById(R.id.buttoncancel);
		itemList=(ListView)findViewById(R.id.list);
		backLabel=(TextView)findViewById(R.id.backlabel);
		backSpinner=(Spinner)findViewById(R.id.backSpinner);
		ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getResources().getString(R.string.backtype_1));
		adapter.add(getResources().getString(R.string.backtype_2));
		adapter.add(getResources().getString(R.string.backtype_3));
		backSpinner.setAdapter(adapter);
		// The spinner index equals the stored mode, so the three backtype entries must keep order
		// 0, 1, 2.
		int backMode=backPrefs.getInt(appWidgetId+"back", 0);
		backLabel.setText(backLabelResource(backMode));
		backSpinner.setSelection(backMode);
		backSpinner.setOnItemSelectedListener(new WidgetSpinnerListener(this));
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		
		// Seven row names; a row's position 0..6 is the slot used by saveWidgetSlot and
		// loadWidgetSlot.
		items=new ArrayList();
		items.add(getString(R.string.setting_button1));
		items.add(getString(R.string.setting_button2));
		items.add(getString(R.string.setting_button3));
		items.add(getString(R.string.setting_button4));
		items.add(getString(R.string.setting_button5));
		items.add(getString(R.string.setting_button6));
		items.add(getString(R.string.setting_button7));
		itemAdapter=new SpinnerListAdapter(this,this,items);
		itemList.setAdapter(itemAdapter);
		
		downloadPrefs=getSharedPreferences("downloadSkin",MODE_PRIVATE);
		downloadEditor=downloadPrefs.edit();
		// Only screenSize is set before isSupportedScreen is asked below.
		SevenKeyWidget.screenSize=SystemUtils.getScreenResolution(this);
		// Offer the small-screen skin download unless it is installed or the user opted out
		if(SevenKeyWidget.isSupportedScreen()&&Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)&&!isPackageInstalled(this,"cn.com.valrerix.android.smallskin")&&!downloadPrefs.getBoolean("preferences_checked",false))
		{
			CheckBox checkBox=new CheckBox(this);
			checkBox.setText(R.string.nomoreask);
			checkBox.setOnCheckedChangeListener(new PreferenceCheckListener(this));
			// Only the positive button gets a listener; cancel just closes the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.dialogtitle).setMessage(R.string.updatesmallskin).setView(checkBox).setPositiveButton(R.string.ok,new UpdateDialogClickListener(this)).setNegativeButton(R.string.cancel,null).show();
		}
	}
	
	/**
	 * Only 0, 1 and 2 are staged in backEditor; other values are ignored, and nothing is stored
	 * until OK commits.
	 */
	protected void saveBackMode(WidgetSettingsActivity widgetSettingsActivity,int backMode)//保存背景的类别
	{
		switch(backMode)
		{
		case 0:
			backEditor.putInt(appWidgetId+"back", 0);
			break;
		case 1:
			backEditor.putInt(appWidgetId+"back", 1);
			break;
		case 2:
			backEditor.putInt(appWidgetId+"back", 2);
			break;
		}
	}
	
	/**
	 * Mode 0, 1 or 2 gives backtype_1 to backtype_3; any other value keeps backtype_1.
	 */
	public int backLabelResource(int backMode)
	{
		int label=R.string.backtype_1;
		switch(backMode)
		{
		case 0:
			label=R.string.backtype_1;
			break;
		case 1:
			label=R.string.backtype_2;
			break;
		case 2:
			label=R.string.backtype_3;
			break;
		}
		return label;
	}
	
	/**
	 * Position 0..6 stages the function index under widget_button1..7 prefixed with the widget id.
	 * For example, id 8, position 0 and index 12 stage "8widget_button1" = 12; other positions
	 * stage nothing.
	 */
	public void saveWidgetSlot(WidgetSettingsActivity widgetSettingsActivity,long position, int widgetID)
	{
		int intPosition=(int)position;
		switch(intPosition)
		{
		case 0:
			spinnerEditor.putInt(appWidgetId+"widget_button1", widgetID);
			break;
		case 1:
			spinnerEditor.putInt(appWidgetId+"widget_button2", widgetID);
			break;
		case 2:
			spinnerEditor.putInt(appWidgetId+"widget_button3", widgetID);
			break;
		case 3:
			spinnerEditor.putInt(appWidgetId+"widget_button4", widgetID);
			break;
		case 4:
			spinnerEditor.putInt(appWidgetId+"widget_button5", widgetID);
			break;
		case 5:
			spinnerEditor.putInt(appWidgetId+"widget_button6", widgetID);
			break;
		case 6:
			spinnerEditor.putInt(appWidgetId+"widget_button7", widgetID);
			break;
		}
	}
	
	/**
	 * Reads committed preferences on each call, with slot N falling back to index N-1, so values
	 * staged but not committed are not returned. Positions outside 0..6 give 0, and spinnerPrefs
	 * is reassigned from the passed activity.
	 */
	public int loadWidgetSlot(WidgetSettingsActivity widgetSettingsActivity,long position)
	{
		int valueList=0;
		spinnerPrefs=widgetSettingsActivity.getSharedPreferences("spinner",MODE_PRIVATE);
		int intPosition=(int)position;
		switch(intPosition)
		{
		case 0:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button1",0);
			break;
		case 1:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button2",1);
			break;
		case 2:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button3",2);
			break;
		case 3:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button4",3);
			break;
		case 4:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button5",4);
			break;
		case 5:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button6",5);
			break;
		case 6:
			valueList=spinnerPrefs.getInt(appWidgetId+"widget_button7",6);
			break;
		}
		return valueList;
	}
	
	/**
	 * Indexes outside 0..13 return 0.
	 */
	public int widgetIconResource(int position)//位置传递图标
	{
		int iconRes=0;
		switch(position)
		{
		case 0:
			iconRes=R.drawable.switch_wifi_on;
			break;
		case 1:
			iconRes=R.drawable.switch_bluetooth_on;
			break;
		case 2:
			iconRes=R.drawable.switch_sync_on;
			break;
		case 3:
			iconRes=R.drawable.switch_airplane_on;
			break;
		case 4:
			iconRes=R.drawable.switch_rotate_on;
			break;
		case 5:
			iconRes=R.drawable.switch_process_manager;
			break;
		case 6:
			iconRes=R.drawable.switch_quick_set;
			break;
		case 7:
			iconRes=R.drawable.switch_ccleaner;
			break;
		case 8:
			iconRes=R.drawable.switch_file_manager;
			break;
		case 9:
			iconRes=R.drawable.switch_install_uninstall;
			break;
		case 10:
			iconRes=R.drawable.switch_battery;
			break;
		case 11:
			iconRes=R.drawable.switch_onekey_stop;
			break;
		case 12:
			iconRes=R.drawable.switch_brightness_on;
			break;
		case 13:
			iconRes=R.drawable.switch_gps_on;
			break;
		}
		return iconRes;
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.buttonok:
			// When the SDK string is "3", the activity closes without saving and shows a fixed
			// message; every other level saves.
			if(Build.VERSION.SDK.equals("3"))
			{
				finish();
				Toast.makeText(this,"\u53ea\u652f\u63011.5\u4ee5\u4e0a\u7cfb\u7edf\u7248\u672c",Toast.LENGTH_SHORT).show();
			}else
			{
				// Commit and id registration come before the broadcast, so anything handling it
				// sees the recorded widget and its values.
				spinnerEditor.commit();
				backEditor.commit();
				WidgetIdDao.addWidgetId(this,appWidgetId);
				sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
				
				Intent resultValue=new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
				// The result has to be set before finish for the host to receive RESULT_OK with
				// this id.
				setResult(RESULT_OK,resultValue);
				finish();
			}
			break;
		case R.id.buttoncancel:
			// No result is set, so the host gets the default RESULT_CANCELED.
			finish();
			break;
		}
	}
	
	@Override
	public void onResume()
	{
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public void run()
	{
		// The download runs on whichever thread executes this Runnable.
		downloadApk();
	}

	public void downloadApk()
	{
		// With no network info, failure is reported without connecting.
		if(OpdaToolsNetwork.getNetworkInfo(this)!=null)
		{
			boolean downloaded=false;
			HttpURLConnection con=null;
			InputStream input=null;
			FileOutputStream fileOutputStream=null;
			try
			{
				URL url=new URL("http://downloads.skinhost.example/AndroidOptimizer/Optimizer_QuickSwitches_SmallSkin.apk");
				con=(HttpURLConnection)url.openConnection();
				// Only connecting is limited to 5 seconds; no read timeout is set here.
				con.setConnectTimeout(5000);
				con.setRequestMethod("GET");
				// Only HTTP 200 writes the file; any other status leaves downloaded false and
				// reports 1.
				if(con.getResponseCode()==200)
				{
					input=con.getInputStream();
					fileOutputStream= new FileOutputStream(apkPath);
					// Copies in 1024-byte chunks until read returns -1.
					byte[] buffer=new byte[1024];
					int len=0;
					while((len=input.read(buffer))!=-1)
					{
						fileOutputStream.write(buffer,0,len);
					}
					input.close();
					fileOutputStream.close();
					// Set only after the whole body is copied, so an exception mid-copy reports 1.
					downloaded=true;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally
			{
				// Closes whatever is still open on every path, including after an exception.
				if(input!=null)
				{
					try{input.close();}catch(Exception ignored){}
				}
				if(fileOutputStream!=null)
				{
					try{fileOutputStream.close();}catch(Exception ignored){}
				}
				if(con!=null)
				{
					con.disconnect();
				}
			}
			// Message 0 means success, 1 means failure.
			downloadHandler.sendEmptyMessage(downloaded?0:1);
		}else
		{
			downloadHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Scans the installed applications, including those returned for GET_UNINSTALLED_PACKAGES.
	 * Returns true on the first exact package-name match and false if there is none.
	 */
	private boolean isPackageInstalled(Context context,String packageName)
	{
		boolean isInstalled=false;
		PackageManager manager=context.getApplicationContext().getPackageManager();
		List<ApplicationInfo> appList=manager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		int size=appList.size();
		for(int i=0;i<size;i++)
		{
			ApplicationInfo app=appList.get(i);
			if(packageName.equals(app.packageName))
			{
				isInstalled=true;
				break;
			}
		}
		return isInstalled;
	}
}
