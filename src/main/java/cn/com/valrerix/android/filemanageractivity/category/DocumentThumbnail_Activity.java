/*
 * Shows a folder of document files handed in by the caller, sorted by modified time, in a grid or
 * a list chosen by one static flag shared by every instance. A long press or a context-menu choice
 * stores the tapped entry in selectedItem, and the detail, delete and rename dialogs read it each
 * time they are shown. A successful rename updates the file on disk and its FileItem, sends
 * message 1 to the handler and sets changed. returnResult passes changed back to the caller when
 * the back button or back key is used. Sizes are formatted through a Formatter method found by
 * reflection when the class loads, with a plain kilobyte fallback.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.adapter.DocumentThumbnailAdapter;
import cn.com.valrerix.android.filemanageractivity.category.comparator.ModifiedTimeComparator;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.FileSystemUtils;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.ThumbnailUtil;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class DocumentThumbnail_Activity extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
  private static final int MENU_SORT = 1;
  /**
   * Static, so a toggle in one instance is also the starting mode of the next instance opened in
   * the same process.
   */
  public static boolean gridMode = true;
  private Uri mediaUri;
  private ImageButton viewToggleButton;
  private ViewFlipper flipper;
  private TextView infoText;
  private TextView totalSizeText;
  private TextView countText;
  private Drawable defaultIcon;
  private ImageButton backButton;
  GridView gridView;
  ListView listView;
  List items;
  private Intent intent;
  private Set bucketNames;
  static final int DIALOG_DETAIL = 10;
  static final int DIALOG_DELETE_CONFIRM = 11;
  static final int DIALOG_RENAME = 12;
  private static final int DIALOG_SORT = 13;
  /**
   * Stays null when the lookup fails; invoking null then throws a NullPointerException, which the
   * callers' catch blocks turn into the KB fallback.
   */
  public static Method formatFileSizeMethod = null;
  /**
   * Must be set before showDialog is called, because onPrepareDialog and renameFileTo dereference
   * it without a null check.
   */
  FileItem selectedItem;
  private String[] menuItems;
  /**
   * Becomes true only after a successful rename and is sent back in the "result" extra.
   */
  boolean changed = false;
  /**
   * Slot 0 holds the parent folder name and slot 1 the item count; both are filled in onCreate and
   * read by updateHeader.
   */
  Object[] summaryValues = { "", Integer.valueOf(0) };
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  Handler handler = new DocumentThumbnailHandler(this);

  // Lets the rename dialog's listener reach the private rename logic.
  static void applyRename(DocumentThumbnail_Activity activity, File file, String newName)
  {
    activity.renameFile(file, newName);
  }

  /**
   * Managed dialogs are built once per id, so only fixed content is set here; per-item text and
   * icons are filled in by onPrepareDialog.
   */
  protected Dialog onCreateDialog(int id)
  {
    AlertDialog dialog = null;
    switch (id) {
    // The chosen entry of menuItems (name, modified time, size) is handled by
    // DocumentSortClickListener.
    case DIALOG_SORT:
      dialog = new AlertDialog.Builder(this).setTitle(R.string.sort_by)
        .setItems(this.menuItems, new DocumentSortClickListener(this)).show();
      break;
    case DIALOG_RENAME:
      View view1 = LayoutInflater.from(this).inflate(R.layout.extension_rename, null);
      // The positive-button listener keeps this EditText so it can read the typed name when OK is
      // pressed.
      EditText editText = (EditText)view1.findViewById(R.id.editText);
      dialog = new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(R.string.main_action_rename)
        .setView(view1)
        .setPositiveButton(R.string.ok, new DocumentRenameClickListener(this, editText))
        .setNegativeButton(R.string.cancel, new DocumentCancelClickListener(this))
        .create();
      break;
    case DIALOG_DETAIL:
      View view = LayoutInflater.from(this).inflate(R.layout.extension_info, null);
      view.findViewById(R.id.recommendTextView).setVisibility(View.GONE);
      dialog = new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(R.string.main_action_detail)
        .setView(view)
        .setPositiveButton(R.string.ok, new DocumentEmptyClickListener(this))
        .create();
      break;
    case DIALOG_DELETE_CONFIRM:
      dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.confirm_delete)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setMessage("")
        .setPositiveButton(R.string.ok, new DocumentDeleteClickListener(this))
        .setNegativeButton(R.string.cancel, new DocumentDismissClickListener(this))
        .create();
    }

    return (Dialog)dialog;
  }

  /**
   * Runs before every showing of a managed dialog, so each dialog reflects the current
   * selectedItem rather than the one it was created for.
   */
  protected void onPrepareDialog(int id, Dialog dialog)
  {
    super.onPrepareDialog(id, dialog);
    switch (id)
    {
    case DIALOG_DELETE_CONFIRM:
      ((AlertDialog)dialog).setMessage(new File(this.selectedItem.getPath()).getName());
      break;
    case DIALOG_RENAME:
      EditText editText = (EditText)dialog.findViewById(R.id.editText);
      editText.setText(new File(this.selectedItem.getPath()).getName());
      // Selecting the whole old name means typing replaces it instead of appending to it.
      editText.selectAll();

      ((AlertDialog)dialog).setIcon(new BitmapDrawable(ThumbnailUtil.scaleBitmap(this, ThumbnailUtil.drawableToBitmap(this.selectedItem.getIcon()), 1.0F)));
      break;
    case DIALOG_DETAIL:
      TextView nameLabel = (TextView)dialog.findViewById(R.id.name);
      TextView typeLabel = (TextView)dialog.findViewById(R.id.type);
      TextView sizeLabel = (TextView)dialog.findViewById(R.id.size);
      TextView timeLabel = (TextView)dialog.findViewById(R.id.time);
      TextView pathLabel = (TextView)dialog.findViewById(R.id.path);

      File file = new File(this.selectedItem.getPath());
      String sizeText;
      try
      {
        // formatFileSize is static, so the receiver is null; the arguments must match the
        // (Context, long) signature looked up in loadFormatter.
        sizeText = (String)formatFileSizeMethod.invoke(null, new Object[] { this, Long.valueOf(file.length()) });
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Integer division truncates: 5000 bytes gives 5000/1024 = 4, so "4KB", and any file under
        // 1024 bytes shows "0KB".
        sizeText = Long.toString(file.length() / 1024L) + "KB";
      }
      pathLabel.setText(this.selectedItem.getPath());
      nameLabel.setText(file.getName());
      sizeLabel.setText(sizeText);
      timeLabel.setText(this.dateFormat.format(new Date(file.lastModified())));
      // The type row shows the MIME type that docCategory maps from the path.
      typeLabel.setText(FileManagerCategoryActivity.docCategory.getMimeType(this.selectedItem.getPath()));
      ((AlertDialog)dialog).setIcon(new BitmapDrawable(ThumbnailUtil.scaleBitmap(this, ThumbnailUtil.drawableToBitmap(this.selectedItem.getIcon()), 1.0F)));
    }
  }

  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.file_manager_bucket_thumbnail);
    this.defaultIcon = getResources().getDrawable(R.drawable.filemanager_document);
    this.backButton = ((ImageButton)findViewById(R.id.back_button));
    this.backButton.setOnClickListener(this);
    this.gridView = ((GridView)findViewById(R.id.gridView));
    this.gridView.setOnItemLongClickListener(this);
    this.gridView.setOnItemClickListener(this);
    this.listView = ((ListView)findViewById(R.id.listView));
    this.listView.setOnItemLongClickListener(this);
    this.listView.setOnItemClickListener(this);
    this.listView.setDividerHeight(0);
    this.viewToggleButton = ((ImageButton)findViewById(R.id.view_toggle_button));
    this.viewToggleButton.setOnClickListener(this);
    this.flipper = ((ViewFlipper)findViewById(R.id.viewFlipper));
    this.infoText = ((TextView)findViewById(R.id.info_text));
    this.totalSizeText = ((TextView)findViewById(R.id.total_size_text));
    this.countText = ((TextView)findViewById(R.id.count_text));
    String suffix = getString(R.string.sort_by);
    this.menuItems = new String[] { getString(R.string.sort_by_file_name) + suffix, getString(R.string.sort_by_modified_time) + suffix, getString(R.string.sort_by_file_size) + suffix };

    this.bucketNames = FileManagerCategoryActivity.docCategory.getMimeTypes().keySet();
    this.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    this.intent = getIntent();
    // The list arrives as the serializable extra "bucket_display_name"; it must be present and
    // non-empty, since the folder name below is read from element 0.
    this.items = ((ArrayList)this.intent.getSerializableExtra("bucket_display_name"));

    this.summaryValues[1] = Integer.valueOf(this.items.size());
    // The first item's parent folder is used as the path for the whole list.
    this.summaryValues[0] = FileSystemUtils.getParentFolderName(((FileItem)this.items.get(0)).getPath());

    updateHeader();

    this.flipper.startFlipping();
    this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
    this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_from_top));
    // Sorting happens before refreshView so the first adapter already sees the final order.
    Collections.sort(this.items, new ModifiedTimeComparator());
    refreshView();
  }

  /**
   * Item ids 0 to 3 map to detail, delete, rename and share; whatever the id, the result of the
   * superclass call is returned.
   */
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    this.selectedItem = ((FileItem)this.items.get(menuInfo.position));
    switch (item.getItemId()) {
    case 0:
      showDialog(DIALOG_DETAIL);
      break;
    case 1:
      showDialog(DIALOG_DELETE_CONFIRM);
      break;
    case 2:
      showDialog(DIALOG_RENAME);
      break;
    case 3:
      FileSystemUtils.shareFile(new File(this.selectedItem.getPath()), this, FileManagerCategoryActivity.docCategory);
    }return super.onContextItemSelected(item);
  }

  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  /**
   * A missing file only shows a toast. If this screen was started with GET_CONTENT, the VIEW
   * intent is returned as the result and the screen closes; otherwise a viewer is launched.
   */
  private void openFile(File file)
  {
    if (!file.exists()) {
      Toast.makeText(this, R.string.file_not_exits, Toast.LENGTH_SHORT).show();
    } else {
      Intent intent = new Intent("android.intent.action.VIEW");

      // The MIME type is chosen from the file name by docCategory, so the viewer is picked by
      // extension.
      intent.setDataAndType(FileSystemUtils.toUri(file), FileManagerCategoryActivity.docCategory.getMimeType(file.getName()));
      Intent i = getIntent();
      if ((i == null) || (i.getAction() == null) || (!i.getAction().equals("android.intent.action.GET_CONTENT"))) {
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(this, R.string.no_activity_found, Toast.LENGTH_SHORT).show();
        }
      } else {
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
      }
    }
  }

  private void renameFile(File srcFile, String newName)
  {
    File oldFile = srcFile;
    // The target is built from the source's parent folder and the typed name.
    File newFile = FileSystemUtils.resolveChild(FileSystemUtils.getParentFile(oldFile), newName);
    renameFileTo(srcFile, newFile);
  }

  /**
   * On success the selected FileItem takes the new path and name, so it must be the entry for
   * oldFile; on failure nothing changes except the failure toast.
   */
  private void renameFileTo(File oldFile, File newFile) {
    int msg;
    if (oldFile.renameTo(newFile)) {
      this.selectedItem.setPath(newFile.getPath());
      this.selectedItem.setName(newFile.getName());
      // Message 1 goes to DocumentThumbnailHandler.
      this.handler.sendEmptyMessage(1);
      this.changed = true;
      msg = R.string.rename_success;
    } else {
      msg = R.string.rename_fail;
    }
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  // Formatter.formatFileSize is looked up reflectively; callers fall back to plain KB when it is missing.
  private static void loadFormatter()
  {
    try
    {
      // Reflection is used so a missing Formatter class or method only leaves the field null
      // instead of failing class loading.
      formatFileSizeMethod = Class.forName("android.text.format.Formatter").getMethod("formatFileSize", new Class[] { Context.class, Long.TYPE });
    }
    catch (Exception e) {
    }
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(0, MENU_SORT, 0, R.string.sort_by);
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = false;
    switch (item.getItemId()) {
    case MENU_SORT:
      consumed = true;
      // The options menu has a single entry, which opens the sort dialog.
      showDialog(DIALOG_SORT);
    }

    return consumed;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    switch (keyCode) {
    // 4 is KeyEvent.KEYCODE_BACK; the result is set before the superclass handles back and
    // finishes the screen, so the caller receives it.
    case 4:
      returnResult();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Result code 1 carries whether anything was renamed; it does not finish, so each caller decides
   * when to close.
   */
  private void returnResult() {
    Intent intent = new Intent();
    intent.putExtra("result", this.changed);
    setResult(1, intent);
  }

  /**
   * A new adapter is built on every call, so sorting or renaming in items shows up after a
   * refresh. The scroll position goes back to selectedItem, or to 0 when nothing is selected.
   */
  private void refreshView() {
    if (gridMode) {
      this.viewToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_thumbnails));
      this.gridView.setVisibility(View.VISIBLE);
      this.gridView.setAdapter(new DocumentThumbnailAdapter(this, this.items, this.defaultIcon));
      this.listView.setVisibility(View.GONE);
      // indexOf returns -1 if selectedItem is no longer in items.
      this.gridView.setSelection(this.selectedItem != null ? this.items.indexOf(this.selectedItem) : 0);
    }
    else {
      this.listView.setVisibility(View.VISIBLE);
      this.listView.setAdapter(new DocumentThumbnailAdapter(this, this.items, this.defaultIcon));
      this.gridView.setVisibility(View.GONE);
      this.listView.setSelection(this.selectedItem != null ? this.items.indexOf(this.selectedItem) : 0);
      this.viewToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_view_list));
    }
  }

  public void onClick(View view)
  {
    switch (view.getId()) {
    case R.id.view_toggle_button:
      // Flips the shared static mode, then rebuilds the visible view to match.
      gridMode = !gridMode;
      refreshView();
      break;
    case R.id.back_button:
      returnResult();
      finish();
    }
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // A plain tap opens the file; a long press is handled by onItemLongClick instead.
    openFile(new File(((FileItem)this.items.get(position)).getPath()));
  }

  public void updateHeader()
  {
    this.countText.setText(getString(R.string.total) + ": " + this.summaryValues[1]);
    this.infoText.setText(getString(R.string.path) + ": " + this.summaryValues[0]);

    // Sums the sizes of all items in the list, then formats the total with the same reflective
    // formatter and KB fallback as the detail dialog.
    long totalSize = FileSystemUtils.getTotalSize(this.items);
    String sizeText;
    try {
      sizeText = (String)formatFileSizeMethod.invoke(null, new Object[] { this, Long.valueOf(totalSize) });
    }
    catch (Exception e)
    {
      e.printStackTrace();
      sizeText = Long.toString(totalSize / 1024L) + "KB";
    }
    this.totalSizeText.setText(getString(R.string.total_size) + sizeText);
  }

  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * selectedItem is set before the popup opens so the detail, delete and rename actions act on
   * this entry. Returning true consumes the long press so no item click follows.
   */
  public boolean onItemLongClick(final AdapterView parent, View view, int position, long id)
  {
    this.selectedItem = ((FileItem)this.items.get(position));
    ActionPopup popup = new ActionPopup(view);
    cn.com.valrerix.android.dashi.model.MenuItem menuItem = new cn.com.valrerix.android.dashi.model.MenuItem();
    menuItem.setTitle(getString(R.string.main_action_detail));
    menuItem.setClickListener(new DocumentInfoClickListener(this,popup));
    popup.addItem(menuItem);
    cn.com.valrerix.android.dashi.model.MenuItem menuDelete = new cn.com.valrerix.android.dashi.model.MenuItem();
    menuDelete.setTitle(getString(R.string.main_action_delete));
    menuDelete.setClickListener(new DocumentDialogClickListener(this,popup));
    popup.addItem(menuDelete);
    cn.com.valrerix.android.dashi.model.MenuItem menuRename = new cn.com.valrerix.android.dashi.model.MenuItem();
    menuRename.setTitle(getString(R.string.main_action_rename));
    menuRename.setClickListener(new DocumentThumbnailShowRenameListener(this,popup));
    popup.addItem(menuRename);
    cn.com.valrerix.android.dashi.model.MenuItem menuOpen = new cn.com.valrerix.android.dashi.model.MenuItem();
    menuOpen.setTitle(getString(R.string.share));
    menuOpen.setClickListener(new DocumentThumbnailOpenListener(this,popup));
    popup.addItem(menuOpen);
    popup.show();

    return true;
  }

  /**
   * Runs once when the class is loaded, before any instance can read formatFileSizeMethod.
   */
  static
  {
    loadFormatter();
  }
}
