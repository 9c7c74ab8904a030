/*
 * ArrayAdapter of news items drawn by HomeNewsItemView: a recycled view is rebound to the new
 * item, otherwise a fresh one is built. The adapter starts empty with no layout resource because
 * getView builds its own views.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.ui.view.HomeNewsItemView;
import br.com.welrotec.times.ui.view.HomeNewsItemView_;

import org.androidannotations.annotations.EBean;

@EBean
public class NewsListAdapter extends ArrayAdapter<News> {

    public NewsListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeNewsItemView view = convertView == null ? HomeNewsItemView_.build(getContext()) : (HomeNewsItemView) convertView;
        view.bind(getItem(position));
        return view;
    }
}
