/*
 * Spinner adapter over a fixed String array. Each entry is shown as it is in both spinner views,
 * and its position serves as its id.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StringArrayAdapter extends BaseSpinnerAdapter {

    /**
     * Held as given, not copied; a null array fails on the first getCount.
     */
    private final String[] mItems;

    public StringArrayAdapter(Context context, String[] items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the base returns a simple_spinner_item view, whose root is a
        // TextView.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(mItems[position]);
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(mItems[position]);
        return tv;
    }
}
