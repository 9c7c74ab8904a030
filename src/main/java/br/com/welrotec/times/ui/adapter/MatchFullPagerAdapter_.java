package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class MatchFullPagerAdapter_
    extends MatchFullPagerAdapter
{

    private Context context_;

    private MatchFullPagerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MatchFullPagerAdapter_ getInstance_(Context context) {
        return new MatchFullPagerAdapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
