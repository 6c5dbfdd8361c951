/*
 * Renames the selected document when the dialog's confirm button is pressed. It passes the
 * selected item's file and the EditText's current text to the activity's static applyRename.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class DocumentRenameClickListener implements DialogInterface.OnClickListener
{
	final DocumentThumbnail_Activity activity;
	final EditText text;

	DocumentRenameClickListener( DocumentThumbnail_Activity activity, EditText text)
	{
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		// The text is read at click time, so the name typed last is the one used.
		DocumentThumbnail_Activity.applyRename( activity, new File( activity.selectedItem.getPath() ), text.getText().toString() );
	}

}
