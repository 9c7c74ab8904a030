package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class MatchVideoGridAdapter_
    extends MatchVideoGridAdapter
{

    private Context context_;

    private MatchVideoGridAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MatchVideoGridAdapter_ getInstance_(Context context) {
        return new MatchVideoGridAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
