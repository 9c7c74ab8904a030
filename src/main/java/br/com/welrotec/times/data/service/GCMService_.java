package br.com.welrotec.times.data.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.welrotec.times.TimesApplication_;
import br.com.welrotec.times.data.TimesPref_;

import org.androidannotations.api.BackgroundExecutor;

public final class GCMService_
    extends GCMService
{

    private Context context_;

    private GCMService_(Context context) {
        context_ = context;
        init_();
    }

    public static GCMService_ getInstance_(Context context) {
        return new GCMService_(context);
    }

    private void init_() {
        prefs = new TimesPref_(context_);
        app = TimesApplication_.getInstance();
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("GCMService_", (("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"));
        }
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void registerInBackground() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GCMService_.super.registerInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
