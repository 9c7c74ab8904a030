/*
 * Reuses the video grid's cells but recolors each cell's date and title text for the match screen.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.EBean;

@EBean
public class MatchVideoGridAdapter extends VideoGridAdapter {

    public MatchVideoGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // The base view's tag must be the grid's ViewHolder, whose videoItemView holds the date
        // and title views; colors are reapplied on every call, so recycled cells always show them.
        ViewHolder vh = (ViewHolder) v.getTag();

        ((TextView) vh.videoItemView.findViewById(R.id.date)).setTextColor(getContext().getResources().getColor(R.color.color_text));
        ((TextView) vh.videoItemView.findViewById(R.id.title)).setTextColor(getContext().getResources().getColor(R.color.color_primary));

        return v;
    }
}
