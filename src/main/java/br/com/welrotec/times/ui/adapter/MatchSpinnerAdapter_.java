package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class MatchSpinnerAdapter_
    extends MatchSpinnerAdapter
{

    private Context context_;

    private MatchSpinnerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MatchSpinnerAdapter_ getInstance_(Context context) {
        return new MatchSpinnerAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
