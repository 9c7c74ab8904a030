package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class NewsListAdapter_
    extends NewsListAdapter
{

    private Context context_;

    private NewsListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static NewsListAdapter_ getInstance_(Context context) {
        return new NewsListAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
