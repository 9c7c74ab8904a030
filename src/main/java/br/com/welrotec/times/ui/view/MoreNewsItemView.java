/*
 * A news item view that behaves like HomeNewsItemView but inflates the item_more_news layout
 * instead.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.item_more_news)
public class MoreNewsItemView
        extends HomeNewsItemView
{

    public MoreNewsItemView(Context context) {
        super(context);
    }

}
