/*
 * Lists the image folders found in the MediaStore external images table, each with its image
 * count, in a grid or a list chosen by a static flag. Tapping a folder opens
 * ImageThumbnail_Activity for it, and the list is rebuilt on return. A receiver registered in
 * onResume and removed in onDestroy reacts to media mount broadcasts; on unmount it clears the
 * list and shows the empty view. The Refresh menu entry and onActivityResult both clear items
 * before reloading so entries are not duplicated.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.valrerix.android.filemanageractivity.category.adapter.ImageSortAdapter;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.util.LogUtil;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageSort_Activity extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  private static final int MENU_REFRESH_IMAGE_BUCKETS = 1;
  /**
   * Static, so the chosen mode carries over to later instances in the same process.
   */
  public static boolean gridMode = true;
  private Uri mediaUri;
  private LinearLayout emptyView;
  private ImageButton viewToggleButton;
  private ViewFlipper flipper;
  private GridView gridView;
  private ListView listView;
  private TextView fileCountText;
  private TextView bucketCountText;
  private ImageButton backButton;
  /**
   * Non-null means the receiver is registered; onResume checks it so repeated resumes register
   * only once.
   */
  public BroadcastReceiver mediaReceiver;
  private List items;

  protected void onCreate(Bundle b)
  {
    super.onCreate(b);
    setContentView(R.layout.file_manager_image_sort);
    this.flipper = ((ViewFlipper)findViewById(R.id.viewFlipper));
    this.bucketCountText = ((TextView)findViewById(R.id.total_size_text));
    this.fileCountText = ((TextView)findViewById(R.id.count_text));

    this.flipper.removeViewAt(0);
    this.viewToggleButton = ((ImageButton)findViewById(R.id.view_toggle_button));
    this.viewToggleButton.setOnClickListener(this);

    this.backButton = ((ImageButton)findViewById(R.id.back_button));
    this.backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_def_app_logo));
    this.backButton.setOnClickListener(this);

    this.emptyView = ((LinearLayout)findViewById(R.id.emptyLayout));
    // Counts show zero until the first query completes.
    updateCounts(0, 0);

    this.flipper.startFlipping();
    this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
    this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top));

    this.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    this.gridView = ((GridView)findViewById(R.id.gridView));
    this.listView = ((ListView)findViewById(R.id.listView));
    this.listView.setDivider(null);

    this.items = new ArrayList();

    this.gridView.setOnItemClickListener(this);
    this.listView.setOnItemClickListener(this);

    LogUtil.log("test",Environment.getExternalStorageState() + "");

    // "mounted" is Environment.MEDIA_MOUNTED. Without it the empty view is shown and the toggle is
    // disabled, and onActivityResult later reads that disabled state as a sign that storage is
    // unavailable.
    if (!"mounted".equals(Environment.getExternalStorageState()))
    {
      this.gridView.setVisibility(View.GONE);
      this.listView.setVisibility(View.GONE);
      this.emptyView.setVisibility(View.VISIBLE);
      this.viewToggleButton.setEnabled(false);
    } else {
      FileSystemUtils.notifyMediaMounted(this);
      loadBuckets();
    }
    findViewById(R.id.findfile).setVisibility(View.GONE);
  }

  private void loadBuckets() {
    // Keys are bucket display names and values are image counts; the linked map keeps the
    // first-seen order.
    Map buckets = new LinkedHashMap();

    int totalCount = 0;
    // Rows with an empty _size are left out, and ordering by bucket_display_name makes the buckets
    // appear sorted by name.
    Cursor cursor = getContentResolver().query(this.mediaUri, new String[] { "_id", "bucket_display_name" }, "_size!=''", null, "bucket_display_name");

    // Count images per bucket, keeping the query's bucket order
    while (cursor.moveToNext()) {
      String displayName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
      if (!buckets.containsKey(displayName)) {
        buckets.put(displayName, Integer.valueOf(1));
      } else {
        int old = ((Integer)buckets.get(displayName)).intValue();
        buckets.put(displayName, Integer.valueOf(old + 1));
      }
    }
    cursor.close();

    for (Map.Entry entry : (Set<Map.Entry>)buckets.entrySet()) {
      // The grand total is the sum of the per-bucket counts: buckets with 3 and 5 images give 8.
      totalCount += ((Integer)entry.getValue()).intValue();
      // The label carries the count, so a bucket "Camera" with 12 images shows as "Camera(12)".
      this.items.add(new FileItem((String)entry.getKey(), ((String)entry.getKey() + "(" + entry.getValue() + ")"), null, getResources().getDrawable(R.drawable.filemanager_folder)));
    }

    // The first argument is the number of buckets and the second the number of images.
    updateCounts(this.items.size(), totalCount);
    refreshView();

    if (gridMode)
      ((ImageSortAdapter)this.gridView.getAdapter()).notifyDataSetChanged();
    else
      ((ImageSortAdapter)this.listView.getAdapter()).notifyDataSetChanged();
  }

  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);

    IntentFilter filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");

    filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
    filter.addAction("android.intent.action.MEDIA_EJECT");
    // These media broadcasts carry a file: data URI, so the filter needs the "file" scheme to
    // match them.
    filter.addDataScheme("file");
    if (this.mediaReceiver == null) {
      this.mediaReceiver = new ImageSortReceiver(this);
      registerReceiver(this.mediaReceiver, filter);
    }
  }

  /**
   * Only MEDIA_UNMOUNTED changes anything; MEDIA_MOUNTED and MEDIA_EJECT leave the screen as it
   * is.
   */
  final void handleMediaEvent(Intent intent) {
    String action = intent.getAction();
    if (!"android.intent.action.MEDIA_MOUNTED".equals(action)) {
      if ("android.intent.action.MEDIA_UNMOUNTED".equals(action))
      {
        updateCounts(0, 0);
        this.gridView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);

        // Clearing items and disabling the toggle makes onActivityResult skip reloading while
        // storage is gone.
        this.items.clear();
        this.viewToggleButton.setEnabled(false);
      } else if ("android.intent.action.MEDIA_EJECT".equals(action)) {
      }
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // The null check and reset make a second call harmless.
    if (this.mediaReceiver != null) {
      unregisterReceiver(this.mediaReceiver);
      this.mediaReceiver = null;
    }
  }

  /**
   * Whatever the request and result codes, returning from a folder screen reloads the buckets, but
   * only while the toggle is enabled.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (this.viewToggleButton.isEnabled()) {
      // Cleared first because loadBuckets appends to items.
      this.items.clear();
      loadBuckets();
    }
  }

  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.back_button:
      finish();
      break;
    case R.id.view_toggle_button:
      gridMode = !gridMode;
      refreshView();
    }
  }

  /**
   * The "total" label shows the image count and the file_count label shows the bucket count.
   */
  public void updateCounts(int bucketCount, int fileCount)
  {
    this.bucketCountText.setText(getString(R.string.total) + ": " + fileCount);
    this.fileCountText.setText(getString(R.string.file_count) + ": " + bucketCount);
  }

  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Intent intent = new Intent(this, ImageThumbnail_Activity.class);
    FileItem item = (FileItem)this.items.get(position);
    // The bucket name goes in the "bucket_display_name" extra; request code 1 brings control back
    // to onActivityResult.
    intent.putExtra("bucket_display_name", item.getId());
    startActivityForResult(intent, 1);
  }

  /**
   * A new adapter is built on every call, so the newly visible view always reflects the current
   * items.
   */
  private void refreshView() {
    if (gridMode) {
      this.viewToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_thumbnails));
      this.gridView.setVisibility(View.VISIBLE);
      this.gridView.setAdapter(new ImageSortAdapter(this, this.items));
      this.listView.setVisibility(View.GONE);
    } else {
      this.listView.setVisibility(View.VISIBLE);
      this.listView.setAdapter(new ImageSortAdapter(this, this.items));
      this.gridView.setVisibility(View.GONE);
      this.viewToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_list));
    }
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    menu.add(0, MENU_REFRESH_IMAGE_BUCKETS, 0, R.string.refresh);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * When external storage is mounted, Refresh zeroes the counts, asks for a media rescan, then
   * rebuilds the bucket list from scratch.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = false;
    switch (item.getItemId()) {
    case MENU_REFRESH_IMAGE_BUCKETS:
      consumed = true;
      // The menu entry is still consumed when storage is not mounted; nothing else happens in that
      // case.
      if (!"mounted".equals(Environment.getExternalStorageState()))
        break;
      updateCounts(0, 0);
      FileSystemUtils.notifyMediaMounted(this);
      this.items.clear();
      loadBuckets();
    }

    return consumed;
  }
}
