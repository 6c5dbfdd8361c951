/*
 * Builds a two-entry list dialog for choosing where a new shortcut icon comes from, then starts an
 * image activity on Modify_Shortcut_activity for the chosen entry. Entry 0 opens an image chooser
 * with request code 1. Entry 1 asks for a cropped square image with request code 5. The activity's
 * onActivityResult handles both codes.
 */
package cn.com.valrerix.android.groupshortcut;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

/**
 * 图标选取的类
 *
 */
public class ImageSourceDialog implements DialogInterface.OnShowListener, 
DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnClickListener {

    /** 
     * 创建Dialog需要用的到的Activity
     */
    final Modify_Shortcut_activity activity;

    protected ImageSourceDialog(Modify_Shortcut_activity activity) {
        this.activity = activity;
    }

    /** 
     * 构建图标文件选取类型选取对话框
     * @return 图标文件对话框
     */
    Dialog buildDialog() {
        // The order of the two add calls fixes the positions that onClick switches on: the photo
        // entry is 0 and the file entry is 1.
        choiceAdapter = new ArrayAdapter<String>(activity,
                R.layout.modify_dialog_image_selection_text);
        choiceAdapter
                .add(activity.getString(R.string.modifyDialog_select_iconfromphoto_string));
        choiceAdapter
                .add(activity.getString(R.string.modifyDialog_select_iconfromfile_string));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity
                .getString(R.string.modifyDialog_picture_resource_string));
        // Passing this as the list listener routes each tap to onClick, with the tapped position
        // as which.
        builder.setAdapter(choiceAdapter, this);
        builder.setInverseBackgroundForced(false);
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    /** 
     * 图标文件选取对话框
     */
    private ArrayAdapter choiceAdapter;

    /** 
     * 取消图标文件选取的方法
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        reset();
    }

    /** 
     * 对话框关闭时候调用的方法
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /** 
     * 点击选取项时候调用的方法
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // 从相册中选取 
        case 0: {
            // Request code 1 returns a content Uri; the activity resolves it to a file path and
            // scales the picture down itself.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity
                    .startActivityForResult(
                            Intent.createChooser(
                                    intent,
                                    activity.getString(R.string.modifyDialog_selectphotosource_string)),
                            1);
        }
            break;
        // 从文件中选取 
        case 1: {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // app_icon_size fills both the output and aspect extras, so the crop is asked for a
            // square bitmap at launcher icon size. return-data asks for the bitmap inside the
            // result, which request code 5 then reads as the "data" extra.
            int size = (int) activity.getResources().getDimension(
                    android.R.dimen.app_icon_size);
            intent.putExtra("crop", "true");
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("aspectX", size);
            intent.putExtra("aspectY", size);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 5);
        }
            break;
        }
        // A which value other than 0 or 1 starts nothing and only reaches reset.
        reset();
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    private void reset() {
    }

}
