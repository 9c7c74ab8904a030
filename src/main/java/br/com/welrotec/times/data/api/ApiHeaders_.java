package br.com.welrotec.times.data.api;

import android.content.Context;

import br.com.welrotec.times.data.TimesPref_;

public final class ApiHeaders_
    extends ApiHeaders
{

  private Context context_;

  private ApiHeaders_(Context context) {
    context_ = context;
    init_();
  }

  public static ApiHeaders_ getInstance_(Context context) {
    return new ApiHeaders_(context);
  }

  private void init_() {
    prefs = new TimesPref_(context_);
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
