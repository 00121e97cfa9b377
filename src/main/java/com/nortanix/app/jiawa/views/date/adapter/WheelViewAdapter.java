/*
 * Contract a wheel-style picker uses to get item views by index, the item count, a view for empty
 * positions, and observers told when the data changes.
 */
package com.nortanix.app.jiawa.views.date.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WheelViewAdapter
{
  public abstract View getItem(int paramInt, View paramView, ViewGroup paramViewGroup);

  public abstract int getItemsCount();

  public abstract View getEmptyItem(View paramView, ViewGroup paramViewGroup);

  public abstract void registerDataSetObserver(DataSetObserver paramDataSetObserver);

  public abstract void unregisterDataSetObserver(DataSetObserver paramDataSetObserver);
}
