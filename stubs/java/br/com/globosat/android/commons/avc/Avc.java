// Stand-in for the Globosat app-version check library (not served here): asks the version service
// at <times.api.host>/avc/<platform>/<application> for {"latest": n, "minimum": n}.
package br.com.globosat.android.commons.avc;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Avc {

    private static class Answer {
        Integer latest;
        Integer minimum;
    }

    /** Blocking network call: run it off the main thread. */
    public static Result checkVersion(Context ctx, int platformRes, int applicationRes) throws IOException {
        int platform = ctx.getResources().getInteger(platformRes);
        int application = ctx.getResources().getInteger(applicationRes);
        String base = System.getProperty("times.api.host");
        if (base == null || base.trim().isEmpty()) throw new IOException("times.api.host is not set");
        base = base.trim();
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);

        int installed;
        try {
            installed = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("package not found: " + ctx.getPackageName(), e);
        }

        String url = base + "/avc/" + platform + "/" + application;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        String body;
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("GET " + url + " answered HTTP " + code);
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                body = out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }

        Answer answer;
        try {
            answer = new Gson().fromJson(body, Answer.class);
        } catch (JsonParseException e) {
            throw new IOException("bad answer from " + url + ": " + body, e);
        }
        if (answer == null || answer.latest == null || answer.minimum == null) {
            throw new IOException("bad answer from " + url + ": " + body);
        }
        return new Result(installed, answer.latest, answer.minimum);
    }
}
