/*
 * Sets up a process-wide cookie manager backed by persistent storage, checks a given token against
 * the stored one, and runs GET and POST requests on AsyncTask worker threads. init must run before
 * setToken, because setToken and refreshToken use the static cookiePersistence and cookieManager
 * that init assigns. Each request opens an instrumented connection, sets cookie, gzip,
 * content-type and user-agent headers, reads the whole body and reports to a RequestCallback. When
 * no callback is given, requests fall back to one shared default, so its status fields are written
 * by every such request.
 */
package com.selvoro.video.player.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import io.clappr.player.base.BaseObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.jetbrains.annotations.NotNull;

import com.selvoro.video.player.cookie.AndroidTokenStorage;
import com.selvoro.video.player.cookie.CookiePersistence;
import com.selvoro.video.player.logging.PlayerLog;

public class TokenStore {
  /**
   * Cached "label/version" string; it stays null after a failed lookup, so the next call tries
   * again.
   */
  private static String userAgent = null;
  private static CookieManager cookieManager;
  private static CookiePersistence cookiePersistence;
  private static RequestCallback defaultCallback = new RequestCallback();

  /**
   * Builds the value once from the app label and version name: label "Player" with version "2.1"
   * gives "Player/2.1". Any lookup exception is logged and leaves the value null.
   */
  public static String getUserAgent() {
    if (null == userAgent) {
      try {
        Context context = BaseObject.getContext();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
        String appName = packageManager.getApplicationLabel(info).toString();
        String versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;

        if (null != appName) {
          userAgent = appName + "/" + versionName;
        }

        PlayerLog.INSTANCE.debug(TokenStore.class.getName(), "User-agent: " + userAgent);
      } catch (Exception e) {
        PlayerLog.INSTANCE.logError(TokenStore.class.getName(), "Error retrieving package data", e);

      }
    }

    return userAgent;
  }

  /**
   * Wraps the store of a fresh CookieManager in a PersistentCookieStore and accepts cookies only
   * from the server that set them. It becomes the JVM default only if no handler is installed yet;
   * otherwise the existing default keeps handling cookies for HttpURLConnection.
   */
  public static void init(Context context) {
    cookiePersistence = new AndroidTokenStorage(context);
    final CookieStore cStore = new CookieManager().getCookieStore();
    PersistentCookieStore persistentCookieStore = PersistentCookieStore.factory.create(cStore, cookiePersistence);

    cookieManager = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER);

    if (null == CookieHandler.getDefault()) {
      CookieHandler.setDefault(cookieManager);
    }
  }

  /**
   * The stored token arrives through a callback. When it equals the given token, nothing changes;
   * a null or different stored value triggers refreshToken.
   */
  public static void setToken(final @NotNull String token) {
    cookiePersistence.fetchToken(new CookiePersistence.StringConsumer() {
      @Override
      public void accept(String value) {
        PlayerLog.INSTANCE.info(TokenStore.class.getName(), "Token loaded from persistence");
        if (null != value && value.equals(token)) return;
        refreshToken(token);
      }
    });
  }

  /**
   * Failures while opening, connecting or reading become an onError call. The connection is
   * disconnected in every case, and the callback runs on the worker thread rather than the UI
   * thread.
   */
  public static void asyncGet(final String url, final String token, RequestCallback callback) {
    PlayerLog.INSTANCE.debug(TokenStore.class.getName(), "asyncGet: " + url);
    final RequestCallback listener = null == callback ? defaultCallback : callback;
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        Exception raisedException = null;
        String response = null;
        HttpURLConnection connection = null;
        try {
          connection = openConnection(url);
          setHeaders(connection, token, null);
          connection.connect();
          response = readResponse(connection, listener, url, token);
        } catch (Exception e) {
          raisedException = e;
        } finally {
          if (null != connection) connection.disconnect();
        }
        notifyResult(raisedException, listener, response);
        return response;
      }
    }.execute();

  }

  /**
   * Same flow as asyncGet, except that the body is written before connect().
   */
  public static void asyncPost(final String url, final String token, RequestCallback callback, final Object data, final String contentType) {
    PlayerLog.INSTANCE.debug(TokenStore.class.getName(), "asyncPost: " + url);
    final RequestCallback listener = null != callback ? callback : defaultCallback;
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... voids) {
        Exception raisedException = null;
        String response = null;
        HttpURLConnection connection = null;
        try {
          connection = openConnection(url);
          setHeaders(connection, token, contentType);
          writeBody(connection, data);
          connection.connect();
          response = readResponse(connection, listener, url, token);
        } catch (Exception e) {
          raisedException = e;
        } finally {
          if (null != connection) connection.disconnect();
        }
        notifyResult(raisedException, listener, response);
        return response;
      }
    }.execute();

  }

    /* default */ static String readResponse(HttpURLConnection connection, RequestCallback callback, String url, String token) throws IOException {
    // The status is stored on the callback before the body is read. For error statuses,
    // getInputStream throws, so onError still sees the code.
    callback.statusCode = connection.getResponseCode();
    callback.statusMessage = connection.getResponseMessage();
    InputStream is = connection.getInputStream();
    String result = null;
    if (null != is) {
      if ("gzip".equals(connection.getContentEncoding())) {
        is = new GZIPInputStream(is);
      }
      // The "\A" delimiter matches only the start of input, so next() returns the entire body as
      // one token. An empty body gives null, which notifyResult turns into "".
      Scanner s = new Scanner(is).useDelimiter("\\A");
      result = s.hasNext() ? s.next() : null;
      PlayerLog.INSTANCE.debug(TokenStore.class.getName(), "asyncGet: " + url + " , response read");
    }
    return result;
  }

  /**
   * An exception takes priority over any response; a null response is reported as an empty string.
   */
  private static void notifyResult(final Exception raisedException, final RequestCallback listener, final String response) {
    if (null != raisedException) {
      listener.onError(raisedException);
    } else {
      listener.onSuccess(null != response ? response : "");
    }
  }

    /* default */ static void writeBody(HttpURLConnection connection, Object data) throws IOException {
    // Output is enabled even when data is null, so a POST without a body is still sent as a POST.
    connection.setDoOutput(true);
    if (null != data) {
      // A chunk length of 0 selects the default size, so the body is streamed without a
      // Content-Length. It is data.toString() encoded as UTF-8.
      connection.setChunkedStreamingMode(0);
      OutputStream out = connection.getOutputStream();
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
      writer.write(data.toString());
      writer.flush();
      writer.close();
      out.close();
    }
  }

  private static void setHeaders(HttpURLConnection connection, String token, String contentType) {
    // The token is sent verbatim as the whole Cookie header value.
    if (null != token) connection.setRequestProperty("Cookie", token);
    // Gzip is always requested; readResponse unwraps the body when the server answers with gzip
    // encoding.
    connection.setRequestProperty("Accept-encoding", "gzip");
    if (null != contentType) {
      connection.setRequestProperty("Content-Type", contentType);
    }
    String userAgent = getUserAgent();
    if (null != userAgent) {
      connection.setRequestProperty("User-agent", userAgent);
    }
  }

  /* default */ static HttpURLConnection openConnection(String url) throws MalformedURLException, IOException {
    // The cast requires an http or https URL. Any other scheme throws inside the caller's try
    // block and is reported through onError.
    return (HttpURLConnection)HttpInstrumentation.openConnection(new URL(url).openConnection());
  }

  /**
   * Empties the in-memory cookie store, then passes the new token to clearCookie and logs once
   * persistence calls back.
   */
  private static void refreshToken(@NotNull final String token) {
    cookieManager.getCookieStore().removeAll();
    PlayerLog.INSTANCE.info(TokenStore.class.getName(), "All cookies was removed");
    cookiePersistence.clearCookie(token, new CookiePersistence.Action() {
      @Override
      public void perform() {
        PlayerLog.INSTANCE.info(TokenStore.class.getName(), "Token updated on persistence");
      }
    });
  }

  /**
   * No-op base class that callers override. statusCode stays 0 if the request failed before a
   * response code was read.
   */
  public static class RequestCallback {
    private int statusCode;
    private String statusMessage;

    public void onSuccess(String response) {
    }

    public void onError(Exception e) {
    }

    public int getStatusCode() {
      return statusCode;
    }
  }
}
