package br.com.welrotec.times.data.api;

import android.content.Context;

import br.com.welrotec.times.TimesApplication_;
import br.com.welrotec.times.data.TimesPref_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiModule_
    extends ApiModule
{

  private static ApiModule_ instance_;
  private Context context_;

  private ApiModule_(Context context) {
    context_ = context;
  }

  public static ApiModule_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new ApiModule_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    prefs = new TimesPref_(context_);
    app = TimesApplication_.getInstance();
    headers = ApiHeaders_.getInstance_(context_);
    afterInject();
  }

}
