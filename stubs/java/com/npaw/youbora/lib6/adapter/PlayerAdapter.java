// Stand-in for Youbora lib6's adapter.PlayerAdapter (NPAW analytics, not served here): passes a player's events
// to the Plugin it is set on; ads adapters' events are reported with the prefix "ad".
package com.npaw.youbora.lib6.adapter;

import com.npaw.youbora.lib6.plugin.Plugin;

public abstract class PlayerAdapter<T> {
    protected final T player;
    private final boolean ads;
    private Plugin plugin;

    protected PlayerAdapter(T player, boolean ads) {
        this.player = player;
        this.ads = ads;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    protected void fire(String event) {
        if (plugin != null) plugin.report(ads ? "ad" + Character.toUpperCase(event.charAt(0)) + event.substring(1) : event);
    }

    public void fireAdInit() {
        fire("init");
    }

    public void fireFatalError(String message, String code, String metadata) {
        fire("fatalError code=" + code + " message=" + message + " metadata=" + metadata);
    }
}
