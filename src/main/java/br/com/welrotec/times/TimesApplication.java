/*
 * Application subclass set up by AndroidAnnotations: once injection is done it plants a Timber
 * debug tree, and it holds the API module bean for the app's lifetime. getVersion reads the
 * installed version code from the package manager.
 */
package br.com.welrotec.times;

import android.app.Application;
import android.content.pm.PackageManager;

import br.com.welrotec.times.data.api.ApiModule;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

import timber.log.Timber;

@EApplication
public class TimesApplication extends Application {

    // Created with the app, so the requests that the splash posts have their subscriber
    @Bean
    ApiModule apiModule;

    @AfterInject
    void afterInject() {
        Timber.plant(new Timber.DebugTree());
    }

    public int getVersion() {
        try {
            // Looking up the app's own package is not expected to fail; if it does, the checked
            // exception is rethrown unchecked with its message.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
