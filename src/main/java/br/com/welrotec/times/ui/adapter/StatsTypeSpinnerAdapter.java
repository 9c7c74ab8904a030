/*
 * Spinner adapter over a list of stat types. It shows each type's name in both the closed and the
 * dropdown view and uses the type's id as the item id.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.welrotec.times.data.api.type.StatType;

import java.util.List;

public class StatsTypeSpinnerAdapter extends BaseSpinnerAdapter {

    /**
     * Held as given, not copied; a null list fails on the first getCount.
     */
    private final List<StatType> mItems;

    public StatsTypeSpinnerAdapter(Context context, List<StatType> items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public StatType getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the base returns a recycled or freshly inflated
        // simple_spinner_item, whose root is a TextView.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(mItems.get(position).getName());
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(mItems.get(position).getName());
        return tv;
    }
}
