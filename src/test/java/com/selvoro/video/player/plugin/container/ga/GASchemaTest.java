package com.selvoro.video.player.plugin.container.ga;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.selvoro.video.player.plugin.container.ContainerItem;

import io.clappr.player.base.BaseObject;
import io.clappr.player.base.Options;
import io.clappr.player.components.Container;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GASchemaTest {

    @Test
    public void hitCarriesTheVideoAsDimensionsAndTheActionAsMetrics() {
        Context context = RuntimeEnvironment.getApplication();
        BaseObject.setContext(context);
        ContainerItem video = new ContainerItem(4003004);
        video.setTitle("Gols");
        video.setKind("Excerpt");
        video.setProgram("Times TV");
        video.setChannel("Times");
        video.setCategory("Futebol");
        video.setCreatedAt("2025-12-03");
        video.setExhibitedAt("2025-12-04");
        video.setBucketIndex(12000);
        video.setFullscreen(true);
        Options options = new Options(null, null, new HashMap<>());
        GAPlugin.Session session = new GAPlugin.Session(new Container(options));
        session.setVideoInfo(video);

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        GASchema.setCustomDimensions(builder, context, session, options);
        GASchema.setCustomMetrics(builder, GAAction.START, session);
        Map<String, String> hit = builder.build();

        assertEquals("android", hit.get("&cd36"));
        assertEquals("fechado", hit.get("&cd101"));
        assertEquals("4003004", hit.get("&cd102"));
        assertEquals(context.getPackageName(), hit.get("&cd106"));
        assertEquals("short", hit.get("&cd107"));
        assertEquals("futebol", hit.get("&cd108"));
        assertEquals("00:01 - 01:00", hit.get("&cd109"));
        assertEquals("12", hit.get("&cd118"));
        assertEquals("1.0", hit.get("&cm100"));
        assertFalse(hit.containsKey("&cm102"));
    }
}
