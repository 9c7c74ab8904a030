package br.com.welrotec.times.data.service;

import android.content.Context;

public final class TeamStatsService_
    extends TeamStatsService
{

    private Context context_;

    private TeamStatsService_(Context context) {
        context_ = context;
        init_();
    }

    public static TeamStatsService_ getInstance_(Context context) {
        return new TeamStatsService_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
