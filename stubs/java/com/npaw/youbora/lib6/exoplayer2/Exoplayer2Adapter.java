// Stand-in for Youbora's ExoPlayer 2 adapter (NPAW analytics, not served here): reports the ExoPlayer's start
// (with the bandwidth meter's bitrate), pause, resume, stop and errors to its Plugin.
package com.npaw.youbora.lib6.exoplayer2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class Exoplayer2Adapter extends PlayerAdapter<ExoPlayer> implements ExoPlayer.EventListener {
    private DefaultBandwidthMeter bandwidthMeter;
    private boolean started;
    private boolean paused;

    public Exoplayer2Adapter(ExoPlayer player) {
        super(player, false);
        player.addListener(this);
    }

    public void setBandwidthMeter(DefaultBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering and seeks are never reported here, unlike Youbora's ExoPlayer adapter, which
        // reports both.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            if (started) fire("stop");
            started = false;
        } else if (playbackState == ExoPlayer.STATE_READY && playWhenReady && !started) {
            started = true;
            paused = false;
            fire("start position=" + player.getCurrentPosition() + " duration=" + player.getDuration()
                    + " bitrate=" + (bandwidthMeter != null ? bandwidthMeter.getBitrateEstimate() : -1));
        } else if (started && paused == playWhenReady) {
            paused = !playWhenReady;
            fire(paused ? "pause" : "resume");
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        fire("error " + error);
    }
}
