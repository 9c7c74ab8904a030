/*
 * Fills one row of a player ranking with the rank, the team crest, the player name and the stat
 * total. It reuses the team ranking row layout.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.PlayerStat;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.item_championship_team_ranking)
public class PlayerRankingItemView extends LinearLayout{

    @ViewById
    ImageView crest;
    @ViewById
    TextView name;
    @ViewById
    TextView stat;
    @ViewById
    TextView position;
    Context mContext;

    public PlayerRankingItemView(Context context) {
        super(context);
        mContext = context;
    }

    public void bind(PlayerStat playerStat, int position){
        // The position is zero-based, so index 0 shows "1".
        this.position.setText(""+(position + 1));
        // Uses the team's largest crest URL when it is not null and not empty. Otherwise Glide
        // loads the placeholder drawable, so the row does not keep a crest from an earlier bind.
        if(playerStat.getTeam().getLargestCrestAvailable() != null && !playerStat.getTeam().getLargestCrestAvailable().isEmpty())
            Glide.with(mContext).load(playerStat.getTeam().getLargestCrestAvailable()).into(crest);
        else
            Glide.with(mContext).load(R.drawable.icon_not_defined).into(crest);
        name.setText(playerStat.getPlayer().getName());
        // Joining the total to an empty string turns it into text, whatever its numeric type.
        stat.setText(""+playerStat.getTotal());
    }

}
