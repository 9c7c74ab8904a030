/*
 * Preferences interface that AndroidAnnotations turns into the application-default TimesPref_
 * holder. Username, password and app id fall back to resources; the rest store the token,
 * timestamps, team and publishing ids, and push registration state.
 */
package br.com.welrotec.times.data;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.sharedpreferences.DefaultRes;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface TimesPref {

    String token();

    @DefaultRes(R.string.username)
    String username();

    @DefaultRes(R.string.password)
    String password();

    @DefaultRes(R.integer.app_id)
    int appId();

    long lastNews();

    long lastVideos();

    long teamId();

    long publishingId();

    String gcmRegistrationId();

    int gcmRegisteredAppVersion();

    String endpointArn();
}
