// Stand-in for the Globosat app-version check library (not served here): the outcome of a version check.
package br.com.globosat.android.commons.avc;

public class Result {
    private final int installedVersion;
    private final int latestVersion;
    private final int minimumVersion;

    public Result(int installedVersion, int latestVersion, int minimumVersion) {
        this.installedVersion = installedVersion;
        this.latestVersion = latestVersion;
        this.minimumVersion = minimumVersion;
    }

    /** True when the installed version is the latest (or newer). */
    public boolean isUpdated() {
        return installedVersion >= latestVersion;
    }

    /** True when the installed version is below the minimum supported one. */
    public boolean isCritical() {
        return installedVersion < minimumVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public int getInstalledVersion() {
        return installedVersion;
    }
}
