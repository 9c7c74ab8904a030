/*
 * Home list item for a video that wraps a nested VideoItemView from its layout and passes each
 * Video to it, leaving all rendering to that view.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Video;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_video_home)
public class HomeVideoItemView extends LinearLayout {

    @ViewById(R.id.video_content_item_view)
    VideoItemView videoItemView;

    public HomeVideoItemView(Context context) {
        super(context);
    }

    public void bind(Video video) {
        videoItemView.bind(video);
    }
}
