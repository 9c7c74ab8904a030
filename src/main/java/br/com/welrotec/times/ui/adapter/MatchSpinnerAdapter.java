/*
 * Offers two fixed, upper-cased options for a spinner, with index 0 and 1 selecting between them.
 * Both the closed view and the drop-down rows reuse views from the base spinner adapter and only
 * replace their text.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.annotations.EBean;

@EBean
public class MatchSpinnerAdapter extends BaseSpinnerAdapter {

    /**
     * Labels are upper-cased once when the class loads; getCount depends on this array's length.
     */
    private static final String[] OPTIONS = new String[] { "Últimos Jogos".toUpperCase(), "Próximos Jogos".toUpperCase() };
    private final Context context;

    public MatchSpinnerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return OPTIONS.length;
    }

    @Override
    public String getItem(int position) {
        return OPTIONS[position].toUpperCase();
    }

    @Override
    public long getItemId(int position) {
        // Every option reports the same id, so callers must go by position.
        return -1;
    }

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(OPTIONS[position]);

        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Text is set on the android.R.id.text1 child of the drop-down row, and that TextView is
        // what gets returned.
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent).findViewById(android.R.id.text1);
        tv.setText(OPTIONS[position].toUpperCase());

        return tv;
    }
}
