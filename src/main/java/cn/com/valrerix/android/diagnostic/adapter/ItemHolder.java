/*
 * Holds the title view and action button of one UninstallAdapter row, together with that adapter.
 */
package cn.com.valrerix.android.diagnostic.adapter;

import android.widget.Button;
import android.widget.TextView;

class ItemHolder
{
  final UninstallAdapter adapter;
  TextView titleView;
  Button actionButton;

  ItemHolder(UninstallAdapter adapter)
  {
    this.adapter = adapter;
  }
}
