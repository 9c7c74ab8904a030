/*
 * ArrayAdapter of videos drawn as VideoItemView cells. It uses the view-holder pattern, so a
 * recycled cell is rebound rather than built again.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.welrotec.times.data.api.type.Video;
import br.com.welrotec.times.ui.view.VideoItemView;
import br.com.welrotec.times.ui.view.VideoItemView_;

import org.androidannotations.annotations.EBean;

@EBean
public class VideoGridAdapter extends ArrayAdapter<Video> {

    public VideoGridAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new cell stores its holder as the view tag and a recycled cell reads it back, so every
        // convertView passed in must have been created by this adapter.
        if (convertView == null) {
            vh = new ViewHolder();
            vh.videoItemView = VideoItemView_.build(getContext(), null);
            convertView = vh.videoItemView;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.videoItemView.bind(getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        public VideoItemView videoItemView;
    }
}
