package br.com.welrotec.times.ui.adapter;

import android.content.Context;

public final class VideoGridAdapter_ extends VideoGridAdapter {
  private android.content.Context context_;

  private VideoGridAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static VideoGridAdapter_ getInstance_(Context context) {
    return new VideoGridAdapter_(context);
  }

  private void init_() {

  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
