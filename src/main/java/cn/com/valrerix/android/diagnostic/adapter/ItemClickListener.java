/*
 * Click handler for one TagAdapter row: on a tap it looks up the TagItem at its fixed position and
 * opens the app settings for that item's key.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.view.View;

import cn.com.valrerix.android.diagnostic.model.TagItem;
import cn.com.valrerix.opdatools.AppHelper;

class ItemClickListener
  implements View.OnClickListener
{
  final TagAdapter data;
  final int position;

  ItemClickListener(TagAdapter adapter, int positon)
  {
    this.data = adapter;
    this.position = positon;
  }

  @Override
  public void onClick(View arg0) {
    AppHelper.openAppSettings(this.data.context, ((TagItem)this.data.items.get(this.position)).key);
  }
}
