package br.com.welrotec.times.data;

import br.com.welrotec.times.R;

public final class TimesPref_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper
{

  private android.content.Context context_;

  public TimesPref_(android.content.Context context) {
    super(android.preference.PreferenceManager.getDefaultSharedPreferences(context));
    context_ = context;
  }

  public TimesPref_.TimesPrefEditor_ edit() {
    return new TimesPref_.TimesPrefEditor_(getSharedPreferences());
  }

  public org.androidannotations.api.sharedpreferences.StringPrefField token() {
    return stringField("token", "");
  }

  public org.androidannotations.api.sharedpreferences.StringPrefField username() {
    return stringField("username", context_.getResources().getString(R.string.username));
  }

  public org.androidannotations.api.sharedpreferences.StringPrefField password() {
    return stringField("password", context_.getResources().getString(R.string.password));
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField appId() {
    return intField("appId", context_.getResources().getInteger(R.integer.app_id));
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField lastNews() {
    return longField("lastNews", 0L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField lastVideos() {
    return longField("lastVideos", 0L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField teamId() {
    return longField("teamId", 0L);
  }

  public org.androidannotations.api.sharedpreferences.LongPrefField publishingId() {
    return longField("publishingId", 0L);
  }

  public org.androidannotations.api.sharedpreferences.StringPrefField gcmRegistrationId() {
    return stringField("gcmRegistrationId", "");
  }

  public org.androidannotations.api.sharedpreferences.IntPrefField gcmRegisteredAppVersion() {
    return intField("gcmRegisteredAppVersion", 0);
  }

  public org.androidannotations.api.sharedpreferences.StringPrefField endpointArn() {
    return stringField("endpointArn", "");
  }

  public static final class TimesPrefEditor_
      extends org.androidannotations.api.sharedpreferences.EditorHelper<TimesPref_.TimesPrefEditor_>
  {

    TimesPrefEditor_(android.content.SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefEditorField<TimesPref_.TimesPrefEditor_> token() {
      return stringField("token");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefEditorField<TimesPref_.TimesPrefEditor_> username() {
      return stringField("username");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefEditorField<TimesPref_.TimesPrefEditor_> password() {
      return stringField("password");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<TimesPref_.TimesPrefEditor_> appId() {
      return intField("appId");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<TimesPref_.TimesPrefEditor_> lastNews() {
      return longField("lastNews");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<TimesPref_.TimesPrefEditor_> lastVideos() {
      return longField("lastVideos");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<TimesPref_.TimesPrefEditor_> teamId() {
      return longField("teamId");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefEditorField<TimesPref_.TimesPrefEditor_> publishingId() {
      return longField("publishingId");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefEditorField<TimesPref_.TimesPrefEditor_> gcmRegistrationId() {
      return stringField("gcmRegistrationId");
    }

    public org.androidannotations.api.sharedpreferences.IntPrefEditorField<TimesPref_.TimesPrefEditor_> gcmRegisteredAppVersion() {
      return intField("gcmRegisteredAppVersion");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefEditorField<TimesPref_.TimesPrefEditor_> endpointArn() {
      return stringField("endpointArn");
    }

  }

}
