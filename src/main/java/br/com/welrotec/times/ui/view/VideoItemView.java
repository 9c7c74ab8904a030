/*
 * Fills a video row with the thumbnail, the title flattened to one line, the formatted date and a
 * shortened duration.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.Video;
import br.com.welrotec.times.util.DateUtils;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.item_video_content)
public class VideoItemView extends LinearLayout{

    @ViewById
    TextView title;
    @ViewById
    TextView date;
    @ViewById
    TextView duration;
    @ViewById
    ImageView image;

    Context mContext;

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void bind(Video video){
        // Clears the old thumbnail first, so it isn't shown while Glide loads the new one.
        image.setImageBitmap(null);
        Glide.with(mContext).load(video.getThumbnailMedium()).into(image);
        // Line breaks of any style become spaces, then runs of whitespace collapse to one space.
        // For example, "Goal\r\n  scored" becomes "Goal scored".
        title.setText(video.getTitle().replaceAll("\\r\\n|\\r|\\n", " ").replaceAll("\\s+", " "));
        date.setText(DateUtils.formatDate(getContext(), video.getDate()));
        String videoDurationStr = video.getDuration();
        // Keeps only the last five characters, so "00:03:25" becomes "03:25".
        duration.setText(videoDurationStr.substring(videoDurationStr.length() - 5, videoDurationStr.length()));
    }

}
