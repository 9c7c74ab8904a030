/*
 * Abstract base for plain text spinners. It inflates the platform spinner item and dropdown
 * layouts, reusing any recycled view. Subclasses supply the data, cast the returned view to
 * TextView and set its text.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSpinnerAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    int mSelectedPosition;

    public BaseSpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stores the last position drawn in the closed spinner view.
        mSelectedPosition = position;
        return convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }
}
