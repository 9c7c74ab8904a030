/*
 * Feeds a spinner with teams, each row showing the team name and a crest that Glide loads. The
 * closed view and the drop-down rows share getCommonView. getView records the position it draws in
 * mSelectedPosition, which comes from BaseSpinnerAdapter, and getDropDownView uses that value to
 * shade the matching row.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Team;

import com.bumptech.glide.Glide;

import java.util.List;

public class TeamSpinnerAdapter extends BaseSpinnerAdapter {
    private List<Team> mItems;
    private final Context context;

    /**
     * Keeps the row's text and image views, found once at inflation, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public TextView tv;
        public ImageView img;
        public ViewHolder(View v) {
            tv = (TextView) v.findViewById(android.R.id.text1);
            img = (ImageView) v.findViewById(R.id.image);
        }
    }

    public TeamSpinnerAdapter(Context context, List<Team> listOfTeams) {
        super(context);
        this.context = context;
        this.mItems = listOfTeams;
    }

    public int getCount() {
        return mItems.size();
    }

    public Team getItem(int i) {
        return mItems.get(i);
    }

    public long getItemId(int i) {
        // The item id is the team id, not the position, so selection ids match team ids.
        return mItems.get(i).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The spinner draws its closed view for the selected item, so the last position drawn here
        // counts as the selection. Drop-down shading relies on getView having run first.
        mSelectedPosition = position;

        return getCommonView(position, convertView, parent);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = getCommonView(position, convertView, parent);

        // The selected row gets grey_bg_clicked and every other row is set back to white. This
        // matters because a recycled row would otherwise keep an old highlight.
        if (position == mSelectedPosition) {
            view.setBackgroundColor(context.getResources().getColor(R.color.grey_bg_clicked));
        } else {
            view.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }

        return view;
    }

    View getCommonView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_championship_stats, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(mItems.get(position).getName());
        holder.tv.setTextColor(context.getResources().getColor(R.color.color_primary));

        // A null or empty crest URL falls back to the icon_not_defined drawable. Loading into the
        // image view in both cases means a recycled row never keeps the previous team's crest.
        if (mItems.get(position).getLargestCrestAvailable() != null && !mItems.get(position).getLargestCrestAvailable().isEmpty()) {
            Glide.with(context)
                    .load(mItems.get(position).getLargestCrestAvailable())
                    .into(holder.img);
        } else {
            Glide.with(context)
                    .load(R.drawable.icon_not_defined)
                    .into(holder.img);
        }

        return convertView;
    }

}
