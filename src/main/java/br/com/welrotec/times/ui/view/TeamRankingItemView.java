/*
 * Fills one team ranking row with its 1-based rank, crest image, team name and stat total. It uses
 * the same layout as the player ranking rows.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.TeamStat;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.item_championship_team_ranking)
public class TeamRankingItemView extends LinearLayout{

    @ViewById
    ImageView crest;
    @ViewById
    TextView name;
    @ViewById
    TextView stat;
    @ViewById
    TextView position;
    Context mContext;

    public TeamRankingItemView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(TeamStat teamStat, int position){
        // Shifts the zero-based list index by one, so index 2 shows "3".
        this.position.setText(""+(position + 1));
        // A null or empty crest URL falls back to the placeholder drawable. Either load replaces
        // the image from a previous bind.
        if(teamStat.getTeam().getLargestCrestAvailable() != null && ! teamStat.getTeam().getLargestCrestAvailable().isEmpty())
            Glide.with(mContext).load(teamStat.getTeam().getLargestCrestAvailable()).into(crest);
        else
            Glide.with(mContext).load(R.drawable.icon_not_defined).into(crest);
        name.setText(teamStat.getTeam().getName());
        stat.setText(teamStat.getTotal());
    }

}
