/*
 * One row of a per-player stat list, showing a name and a value. bind copies both strings into
 * TextViews that the AndroidAnnotations-generated subclass injects, so build instances through
 * that subclass before calling bind.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.match_player_stats_item)
public class MatchPlayerStatsItemView extends LinearLayout {

    @ViewById
    TextView name;
    @ViewById
    TextView value;

    public MatchPlayerStatsItemView(Context context) {
        super(context);
    }

    public MatchPlayerStatsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(String name, String value) {
        this.name.setText(name);
        this.value.setText(value);
    }

}
