package br.com.welrotec.times.ui.adapter;

import android.content.Context;

import br.com.welrotec.times.data.TimesPref_;

import org.androidannotations.api.UiThreadExecutor;

public final class ChampionshipMatchesAdapter_ extends ChampionshipMatchesAdapter {
    private Context context_;

    private ChampionshipMatchesAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChampionshipMatchesAdapter_ getInstance_(Context context) {
        return new ChampionshipMatchesAdapter_(context);
    }

    private void init_() {
        prefs = new TimesPref_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void setLoading(final boolean isLoading) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ChampionshipMatchesAdapter_.super.setLoading(isLoading);
            }
        }, 0L);

    }

}
