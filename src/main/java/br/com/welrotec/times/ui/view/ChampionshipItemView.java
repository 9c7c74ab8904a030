/*
 * List row inflated by AndroidAnnotations from item_championship. bind shows the championship's
 * name and needs the generated subclass to have bound the name view first.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Championship;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_championship)
public class ChampionshipItemView extends LinearLayout {

    @ViewById
    TextView name;

    public ChampionshipItemView(Context context) {
        super(context);
    }

    public void bind(Championship championship) {
        name.setText(championship.getName());
    }
}
