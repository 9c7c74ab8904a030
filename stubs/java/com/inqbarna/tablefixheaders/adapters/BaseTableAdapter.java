// Stands in for TableFixHeaders (com.inqbarna.tablefixheaders): what a table asks its adapter. Row -1 is the
// header row, column -1 the first column; sizes are in pixels.
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lacks the real adapter's notifyDataSetChanged.
 */
public abstract class BaseTableAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
