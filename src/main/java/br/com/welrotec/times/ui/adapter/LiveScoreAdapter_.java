package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class LiveScoreAdapter_
    extends LiveScoreAdapter
{

    private Context context_;

    private LiveScoreAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static LiveScoreAdapter_ getInstance_(Context context) {
        return new LiveScoreAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
