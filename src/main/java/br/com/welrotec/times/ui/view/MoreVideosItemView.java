/*
 * A video item view that behaves like HomeVideoItemView but inflates the item_more_videos layout
 * instead.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(value = R.layout.item_more_videos)
public class MoreVideosItemView
        extends HomeVideoItemView
{

    public MoreVideosItemView(Context context) {
        super(context);
    }

}
