/*
 * Contract a table view uses to size its content grid, build header and cell views by row and
 * column, and report clicks on content rows.
 */
package com.evnotra.ynnb.ui.vhtableview;

import android.view.View;
import android.view.ViewGroup;

public interface VHBaseAdapter {

    public int getContentRows();

    public int getContentColumn();

    public Object getItem(int position);

    public View getTitleView(int column, ViewGroup parent);

    public View getTableCellView(int row, int column, View convertView,
                                 ViewGroup parent);

    public void OnClickContentRowItem(int position, View clickView);

}
