/*
 * Retrofit interceptor applied to every TimesService call: it adds "Authorization: Token <token>"
 * only when a token is stored, and always adds the query params format=json and app=<appId>.
 */
package br.com.welrotec.times.data.api;

import br.com.welrotec.times.data.TimesPref_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.RequestInterceptor;

@EBean
public class ApiHeaders implements RequestInterceptor {

    private static final String AUTHORIZATION_PREFIX = "Token";

    @Pref
    TimesPref_ prefs;

    @Override
    public void intercept(RequestFacade request) {
        // An empty stored token means the call is unauthenticated and gets no header. A token abc
        // yields the value "Token abc".
        if (!prefs.token().get().equals("")) {
            request.addHeader("Authorization", getAuthorizationValue());
        }
        request.addQueryParam("format", "json");
        request.addQueryParam("app", String.valueOf(prefs.appId().get()));
    }

    private String getAuthorizationValue() {
        return AUTHORIZATION_PREFIX + " " + prefs.token().get();
    }
}
