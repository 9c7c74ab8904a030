package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class MatchAdapter_
    extends MatchAdapter
{

    private Context context_;

    private MatchAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MatchAdapter_ getInstance_(Context context) {
        return new MatchAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
