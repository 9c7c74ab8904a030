package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.MatchStatsValue;

// A tap on a row shows or hides its players' stats, and the row's MatchStatsValue keeps the state
public class ExpandingListView extends ListView {

    /**
     * Every item in the adapter must be a MatchStatsValue, because each click casts the tapped
     * item to that type.
     */
    public ExpandingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchStatsValue value = (MatchStatsValue) getItemAtPosition(position);
                // The height is recorded only while the row is collapsed, so it is the row's
                // closed height, measured before the container is shown.
                if (!value.isExpanded()) value.setCollapsedHeight(view.getHeight());
                value.setExpanded(!value.isExpanded());
                // The container is looked up inside the tapped row, so every row layout must
                // contain playersStatsContainer.
                view.findViewById(R.id.playersStatsContainer).setVisibility(value.isExpanded() ? VISIBLE : GONE);
            }
        });
    }
}
