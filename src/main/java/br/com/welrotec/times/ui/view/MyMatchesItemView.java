/*
 * Shows a list of matches as MatchContentItemView rows inside myMatchesContainer, each with bottom
 * spacing. It also exposes the other-matches title view so callers can show, hide or place it.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Match;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.my_matches_item_view)
public class MyMatchesItemView extends LinearLayout{

    @ViewById
    LinearLayout myMatchesContainer;
    @ViewById
    TextView otherMatchesTitle;

    /**
     * Bottom padding in pixels for each match row. Only the single-argument constructor reads it
     * from internal_padding.
     */
    int padding;

    public MyMatchesItemView(Context context) {
        super(context);
        padding = context.getResources().getDimensionPixelOffset(R.dimen.internal_padding);
    }

    public MyMatchesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(List<Match> matches){
        // Clears earlier rows so that a rebind replaces the rows rather than adding to them. An
        // empty list leaves the container empty.
        myMatchesContainer.removeAllViews();
        for (Match match : matches) {
            // Builds each row through MatchContentItemView_, which inflates its layout and injects
            // its views, so bind can be called on it at once.
            MatchContentItemView view = MatchContentItemView_.build(getContext());
            view.bind(match);
            view.setPadding(0, 0, 0, padding);
            myMatchesContainer.addView(view);
        }
    }

    public View getOtherMatchesTitle(){
        return otherMatchesTitle;
    }
}
