// Stand-in for Youbora lib6's plugin.Plugin (NPAW analytics, not served here): records what it is told (init,
// fatal errors, and the events of its player and ads adapters) with its account, through YouboraLog.
package com.npaw.youbora.lib6.plugin;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class Plugin {
    private Options options;
    private PlayerAdapter<?> adapter;
    private PlayerAdapter<?> adsAdapter;

    public Plugin(Options options) {
        setOptions(options);
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
        YouboraLog.verbose("options " + options);
    }

    public void fireInit() {
        report("init");
    }

    public void fireFatalError(String message, String code, String metadata, Exception exception) {
        report("fatalError code=" + code + " message=" + message + " metadata=" + metadata
                + (exception != null ? " exception=" + exception : ""));
    }

    public void report(String event) {
        // Only logs the event, even when the options are disabled, unlike Youbora's Plugin, which
        // sends its events as requests to NPAW's servers.
        YouboraLog.notice("[" + options.getAccountCode() + "] " + event);
    }

    public PlayerAdapter<?> getAdsAdapter() {
        return adsAdapter;
    }

    public void setAdapter(PlayerAdapter<?> adapter) {
        removeAdapter();
        this.adapter = adapter;
        adapter.setPlugin(this);
    }

    public void setAdsAdapter(PlayerAdapter<?> adsAdapter) {
        removeAdsAdapter();
        this.adsAdapter = adsAdapter;
        adsAdapter.setPlugin(this);
    }

    public void removeAdapter() {
        if (adapter != null) adapter.setPlugin(null);
        adapter = null;
    }

    public void removeAdsAdapter() {
        if (adsAdapter != null) adsAdapter.setPlugin(null);
        adsAdapter = null;
    }
}
