/*
 * Fills one championship stats row with the name of a stat type and its total from a TeamStat.
 * Each bind overwrites both texts, so a reused row shows only the latest stat.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.TeamStat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.item_championship_stats)
public class StatsByTeamItemView extends LinearLayout{

    @ViewById
    TextView name;
    @ViewById
    TextView stat;
    Context mContext;

    public StatsByTeamItemView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(TeamStat teamStat, int position){
        name.setText(teamStat.getType().getName());
        stat.setText(teamStat.getTotal());
    }

}
