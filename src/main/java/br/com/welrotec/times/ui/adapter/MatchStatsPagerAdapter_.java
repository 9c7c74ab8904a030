package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class MatchStatsPagerAdapter_
    extends MatchStatsPagerAdapter
{

    private Context context_;

    private MatchStatsPagerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MatchStatsPagerAdapter_ getInstance_(Context context) {
        return new MatchStatsPagerAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
