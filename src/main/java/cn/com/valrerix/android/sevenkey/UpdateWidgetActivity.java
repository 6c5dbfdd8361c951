/*
 * Lets the user change the background and the seven button assignments of widgets already recorded
 * by WidgetIdDao. With more than one id it shows a picker list, and onItemClick loads the chosen
 * widget. With exactly one id it loads that widget at once, and with none it shows the empty
 * layout. A loaded widget's values sit in backMode and widgetSlot1..7, which come from the
 * "backSettings" and "spinner" preferences under keys prefixed with the widget id. Changes are
 * staged in two SharedPreferences editors and written only when OK commits them, after which an
 * ACTION_APPWIDGET_UPDATE broadcast is sent.
 */
package cn.com.valrerix.android.sevenkey;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.android.sevenkey.db.WidgetIdDao;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UpdateWidgetActivity extends Activity implements OnClickListener,OnItemClickListener    
{
	/**
	 * Per-widget slot choices, stored under keys made of the widget id followed by the slot name,
	 * such as "17widget_button3".
	 */
	private SharedPreferences spinnerPrefs;
	/**
	 * Staging editor for slot choices; initSettingsPanel replaces it on every call, and it is
	 * written only by the commit in onClick.
	 */
	private SharedPreferences.Editor spinnerEditor;
	/**
	 * Per-widget background mode, stored under the widget id followed by "back", such as "17back".
	 */
	private SharedPreferences backPrefs;
	private SharedPreferences.Editor backEditor;
	private Button confirmButton;
	private Button cancelButton;
	private ListView itemList;
	private Spinner backSpinner;
	private WidgetAdapter itemAdapter;
	/**
	 * One SpinnerDataHolder per widget button, in button order, backing itemAdapter.
	 */
	private ArrayList items;
	/**
	 * Background mode of the loaded widget, in the spinner's order 0, 1, 2; refreshPreviews treats
	 * any other value like 2.
	 */
	private int backMode;
	/**
	 * Integer widget ids from WidgetIdDao; its size decides which layout onCreate and onClick
	 * show.
	 */
	private List widgetIds;
	
	private ListView widgetListView;
	private LinearLayout emptyLayout;
	private LinearLayout settingsLayout;
	private LinearLayout listLayout;
	private LinearLayout optionsLayout;
	
	/**
	 * Id of the widget whose settings are loaded; it prefixes every preference key read or written
	 * here.
	 */
	private int appWidgetId;
	/**
	 * Function index (0..13, in the order of createWidgetNameAdapter) assigned to button 1;
	 * widgetSlot2..7 hold buttons 2..7.
	 */
	int widgetSlot1;
	int widgetSlot2;
	int widgetSlot3;
	int widgetSlot4;
	int widgetSlot5;
	int widgetSlot6;
	int widgetSlot7;
	
	TextView backLabel;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
                
        setContentView(R.layout.setwidget);
        widgetIds=WidgetIdDao.getWidgetIds(this);
        
        widgetListView=(ListView)findViewById(R.id.widgetlist);
        emptyLayout=(LinearLayout)findViewById(R.id.emptylayout);
        settingsLayout=(LinearLayout)findViewById(R.id.settingslayout);
        optionsLayout=(LinearLayout)findViewById(R.id.options);
        listLayout=(LinearLayout)findViewById(R.id.listlayout);
        
        confirmButton = (Button)findViewById(R.id.buttonok);
        cancelButton = (Button)findViewById(R.id.buttoncancel);
        // The static screen fields are set before refreshPreviews can run further down.
        SevenKeyWidget.screenSize=SystemUtils.getScreenResolution(this);
        SevenKeyWidget.smallScreen=SevenKeyWidget.isSupportedScreen();
        
        // With several widgets, the picker is shown and nothing is loaded until onItemClick.
        if(widgetIds.size()>1)
        {
        	listLayout.setVisibility(View.VISIBLE);
        	optionsLayout.setVisibility(View.GONE);
			WidgetListAdapter widgetListAdapter=new WidgetListAdapter(this,widgetIds);
			widgetListView.setAdapter(widgetListAdapter);
        }else
        {
        	if(widgetIds.size()==0)
        	{
        		emptyLayout.setVisibility(View.VISIBLE);
        	}else if(widgetIds.size()==1)
        	{
        		// With a single widget there is no list to return to, so the cancel button is
        		// hidden.
        		cancelButton.setVisibility(View.GONE);
        		appWidgetId=(Integer)widgetIds.get(0);
        		backPrefs=getSharedPreferences("backSettings",MODE_PRIVATE);
        		// Falls back to mode 0 when nothing was saved for this widget.
        		backMode=backPrefs.getInt(appWidgetId+"back", 0);
        		spinnerPrefs=getSharedPreferences("spinner",MODE_PRIVATE);
        		// Slot N falls back to index N-1, so an unconfigured widget shows functions 0 to
        		// 6.
        		widgetSlot1=spinnerPrefs.getInt(appWidgetId+"widget_button1",0);
        		widgetSlot2=spinnerPrefs.getInt(appWidgetId+"widget_button2",1);
        		widgetSlot3=spinnerPrefs.getInt(appWidgetId+"widget_button3",2);
        		widgetSlot4=spinnerPrefs.getInt(appWidgetId+"widget_button4",3);
        		widgetSlot5=spinnerPrefs.getInt(appWidgetId+"widget_button5",4);
        		widgetSlot6=spinnerPrefs.getInt(appWidgetId+"widget_button6",5);
        		widgetSlot7=spinnerPrefs.getInt(appWidgetId+"widget_button7",6);
        		
        		settingsLayout.setVisibility(View.VISIBLE);
        		optionsLayout.setVisibility(View.VISIBLE);
        		// Both the preview and the panel read the fields loaded just above.
        		refreshPreviews();
        		initSettingsPanel();
        	}
        }
        
        // Listeners are attached whichever branch ran, including the empty one.
        confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		widgetListView.setOnItemClickListener(this);
    }
    
    // Redraws the widget preview from the current background and slot choices
    final void refreshPreviews()
    {
    	LinearLayout layout=(LinearLayout)findViewById(R.id.widgetlayout);
		ImageView button1 = (ImageView)findViewById(R.id.buttongo);
	    ImageView button2 = (ImageView)findViewById(R.id.buttonbrightness);
	    ImageView button3 = (ImageView)findViewById(R.id.buttonwifi);
	    ImageView button4 = (ImageView)findViewById(R.id.buttongps);
	    ImageView button5 = (ImageView)findViewById(R.id.buttonbt);
	    ImageView button6 = (ImageView)findViewById(R.id.buttononlyphone);
	    ImageView button7 = (ImageView)findViewById(R.id.buttonrotate);
	    ImageView text1 = (ImageView)findViewById(R.id.buttonlabelgo);
	    ImageView text2 = (ImageView)findViewById(R.id.buttonlabelbrightness);
	    ImageView text3 = (ImageView)findViewById(R.id.buttonlabelwifi);
	    ImageView text4 = (ImageView)findViewById(R.id.buttonlabelgps);
	    ImageView text5 = (ImageView)findViewById(R.id.buttonlabelbt);
	    ImageView text6 = (ImageView)findViewById(R.id.buttonlabelonlyphone);
	    ImageView text7 = (ImageView)findViewById(R.id.buttonlabelrotate);
	    
	    // Modes 0 and 1 get their own base image; every other value falls through to base 2.
	    if(backMode==0)
	    	layout.setBackgroundResource(R.drawable.widget_base_0);
	    else if(backMode==1)
	    	layout.setBackgroundResource(R.drawable.widget_base_1);
	    else
	    	layout.setBackgroundResource(R.drawable.widget_base_2);
	    
	    // Each button takes its icon as a bitmap and its label as a resource id. The first
	    // argument is 1 for all seven buttons, and getIconResId also receives the button number
	    // 1..7 alongside that button's function index.
	    button1.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot1,this));
	    text1.setImageResource(SevenKeyWidget.getIconResId(1, 1, widgetSlot1));
	    
	    button2.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot2,this));
	    text2.setImageResource(SevenKeyWidget.getIconResId(1, 2, widgetSlot2));
	    
	    button3.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot3,this));
	    text3.setImageResource(SevenKeyWidget.getIconResId(1, 3, widgetSlot3));
	    
	    button4.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot4,this));
	    text4.setImageResource(SevenKeyWidget.getIconResId(1, 4, widgetSlot4));
	    
	    button5.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot5,this));
	    text5.setImageResource(SevenKeyWidget.getIconResId(1, 5, widgetSlot5));
	    
	    button6.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot6,this));
	    text6.setImageResource(SevenKeyWidget.getIconResId(1, 6, widgetSlot6));
	    
	    button7.setImageBitmap(SevenKeyWidget.getButtonIcon(1, widgetSlot7,this));
	    text7.setImageResource(SevenKeyWidget.getIconResId(1, 7, widgetSlot7));
    }
    
    // Sets up the background spinner and the per-button settings list
    @SuppressWarnings("unchecked")
	private void initSettingsPanel()
    {
		// Fresh editors are taken on every call. Edits left uncommitted on the previous editors,
		// for example after cancelling back to the list, are therefore not carried into this
		// widget's save.
		spinnerPrefs=getSharedPreferences("spinner",MODE_PRIVATE);
		spinnerEditor=spinnerPrefs.edit();
		backPrefs=getSharedPreferences("backSettings",MODE_PRIVATE);
		backEditor=backPrefs.edit();
		   
		itemList=(ListView)findViewById(R.id.list);
		backLabel=(TextView)findViewById(R.id.backlabel);
		backSpinner=(Spinner)findViewById(R.id.backSpinner);
	    ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(getResources().getString(R.string.backtype_1));
		adapter.add(getResources().getString(R.string.backtype_2));
		adapter.add(getResources().getString(R.string.backtype_3));
		backSpinner.setAdapter(adapter);
		// Reads the stored mode, not the field. The spinner index is the mode itself, so the three
		// backtype entries must stay in order 0, 1, 2.
		int backMode=backPrefs.getInt(appWidgetId+"back", 0);
		backLabel.setText(backLabelResource(backMode));
		backSpinner.setSelection(backMode);
		backSpinner.setOnItemSelectedListener(new UpdateSpinnerListener(this));   
		items=new ArrayList();
		// Each of the seven rows gets its own name and its own adapter from
		// createWidgetNameAdapter. A row's list position 0..6 is the slot that saveWidgetSlot and
		// loadWidgetSlot use.
		SpinnerDataHolder spinnerDataHolder=new SpinnerDataHolder();
		
		spinnerDataHolder.setName(getString(R.string.setting_button1));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);
		
		spinnerDataHolder=new SpinnerDataHolder();
		spinnerDataHolder.setName(getString(R.string.setting_button2));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);
		
		spinnerDataHolder=new SpinnerDataHolder();
		spinnerDataHolder.setName(getString(R.string.setting_button3));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);
		
		spinnerDataHolder=new SpinnerDataHolder();
		spinnerDataHolder.setName(getString(R.string.setting_button4));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);
		
		spinnerDataHolder=new SpinnerDataHolder();
		spinnerDataHolder.setName(getString(R.string.setting_button5));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);
		
		spinnerDataHolder=new SpinnerDataHolder();
		spinnerDataHolder.setName(getString(R.string.setting_button6));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);
		
		spinnerDataHolder=new SpinnerDataHolder();
		spinnerDataHolder.setName(getString(R.string.setting_button7));
		spinnerDataHolder.setAdapter(createWidgetNameAdapter());
		items.add(spinnerDataHolder);

		itemAdapter=new WidgetAdapter(this,this,items);
		itemList.setAdapter(itemAdapter);
	}
    
    /**
     * The field changes at once, but the preference is only staged in backEditor until OK. A value
     * outside 0..2 changes the field and stages nothing: 5 sets backMode to 5 and leaves the
     * stored key as it was.
     */
    protected void saveBackMode(Context context, int backMode)
	{
		this.backMode=backMode;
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
     * Mode 0, 1 or 2 gives backtype_1, _2 or _3; any other value keeps the backtype_1 default.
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
     * Stages a function index for one button: list position 0..6 selects key widget_button1..7
     * under the current widget id. For example, id 17, position 2 and index 9 stage
     * "17widget_button3" = 9. Other positions stage nothing, and the widgetSlot fields are left
     * unchanged.
     */
    public void saveWidgetSlot(Context context, long position, int widgetID)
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
     * Returns the function index held in the widgetSlot fields for position 0..6, or 0 for any
     * other position. Values staged by saveWidgetSlot since the widget was loaded are not seen.
     */
    public int loadWidgetSlot(Context context, long position)
    {
    	int valueList=0;
    	int intPosition=(int)position;
    	switch(intPosition)
    	{
    	case 0:
    		valueList=widgetSlot1;
    		break;
    	case 1:
    		valueList=widgetSlot2;
    		break;
    	case 2:
    		valueList=widgetSlot3;
    		break;
    	case 3:
    		valueList=widgetSlot4;
    		break;
    	case 4:
    		valueList=widgetSlot5;
    		break;
    	case 5:
    		valueList=widgetSlot6;
    		break;
    	case 6:
    		valueList=widgetSlot7;
    		break;
    	}
    	return valueList;
    }
    
    /**
     * Maps a function index 0..13 to its switch icon, in the same order as the labels of
     * createWidgetNameAdapter; for example, 5 gives the process manager icon. Indexes outside that
     * range return 0.
     */
    public int widgetIconResource(int position)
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
			// Both editors are committed before the update broadcast, so anything handling it
			// reads the saved values.
			spinnerEditor.commit();
			backEditor.commit();
			sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
			Intent resultValue=new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appWidgetId);
			setResult(RESULT_OK,resultValue);
			// With several widgets the screen returns to a reloaded picker; with one widget it
			// stays on the settings screen.
			if(widgetIds.size()>1)
	        {
				settingsLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.GONE);
				// Ids are fetched again so the rebuilt list matches the current store.
				widgetIds= WidgetIdDao.getWidgetIds(this);
				WidgetListAdapter widgetListAdapter=new WidgetListAdapter(this,widgetIds);
				widgetListView.setAdapter(widgetListAdapter);
	        }else if(widgetIds.size()==1)
	        {
	        }
			Toast.makeText(this, R.string.updatewidgetok, Toast.LENGTH_SHORT).show();
			break;
		case R.id.buttoncancel:
			// Returning to the list leaves staged edits uncommitted; picking a widget again
			// replaces the editors.
			if(widgetIds.size()>1)
			{
				settingsLayout.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				optionsLayout.setVisibility(View.GONE);
			}else if(widgetIds.size()==1)
			{
				finish();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// position indexes widgetIds in the order the list adapter was given them.
		appWidgetId=(Integer)widgetIds.get(position);
		backPrefs=getSharedPreferences("backSettings",MODE_PRIVATE);
		backMode=backPrefs.getInt(appWidgetId+"back", 0);
		spinnerPrefs=getSharedPreferences("spinner",MODE_PRIVATE);
		// Same per-slot fallbacks as onCreate: slot N falls back to index N-1.
		widgetSlot1=spinnerPrefs.getInt(appWidgetId+"widget_button1",0);
		widgetSlot2=spinnerPrefs.getInt(appWidgetId+"widget_button2",1);
		widgetSlot3=spinnerPrefs.getInt(appWidgetId+"widget_button3",2);
		widgetSlot4=spinnerPrefs.getInt(appWidgetId+"widget_button4",3);
		widgetSlot5=spinnerPrefs.getInt(appWidgetId+"widget_button5",4);
		widgetSlot6=spinnerPrefs.getInt(appWidgetId+"widget_button6",5);
		widgetSlot7=spinnerPrefs.getInt(appWidgetId+"widget_button7",6);
		listLayout.setVisibility(View.GONE);
    	settingsLayout.setVisibility(View.VISIBLE);
    	optionsLayout.setVisibility(View.VISIBLE);
		// The panel is rebuilt for the new id before the preview is redrawn.
		initSettingsPanel();
		refreshPreviews();
	}
    
    @Override
    public void onResume()
    {
    	// Reports the resume to MobclickAgent ahead of the superclass call; onPause does the same
    	// for pausing.
    	MobclickAgent.onResume(this);
    	super.onResume();
    }
    
    @Override
    public void onPause()
    {
    	MobclickAgent.onPause(this);
    	super.onPause();
    }
    
	/**
	 * Builds a new adapter of fourteen function labels. A label's position is the index stored per
	 * slot and matches widgetIconResource; for example, position 13 is both the GPS label and the
	 * GPS icon.
	 */
	public ArrayAdapter createWidgetNameAdapter()
	{
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_wifi));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_bluetooth));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_sync));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_airplane));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_rotate));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_taskman));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_quickset));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_cleaner));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_filemanager));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_installer));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_battery));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_stopall));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_bright));
		spinnerAdapter.add(getResources().getString(R.string.widget_button_label_gps));
		
		return spinnerAdapter;
	}
}
