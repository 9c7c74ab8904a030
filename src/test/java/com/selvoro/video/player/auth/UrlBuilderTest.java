/*
 * Checks the query that UrlBuilder.buildUrl adds to a resource's base URL, for each media type and
 * for a resource with a CDN name; the hash is matched by its shape, not its value.
 */
package com.selvoro.video.player.auth;

import com.selvoro.video.player.plugin.container.ContainerItem;
import com.selvoro.video.player.plugin.container.MediaResource;
import com.selvoro.video.player.plugin.container.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UrlBuilderTest {

  /**
   * One or more digits, then 32 lowercase hex characters.
   */
  private static final String HASH = "\\d+[0-9a-f]{32}";

  private static ContainerItem item(String mediaType, boolean hashRequired, String cdnName) {
    MediaResource resource = new MediaResource("r1");
    resource.setHashKey("key");
    resource.setHashRequired(hashRequired);
    resource.setBaseUrl("http://host/v.m3u8");
    resource.setCdnName(cdnName);
    ContainerItem item = new ContainerItem(1);
    item.setMediaType(mediaType);
    item.setPlayer(resource);
    return item;
  }

  @Test
  public void vodQueryNamesTheHashOnlyWhenRequired() throws Exception {
    // With the hash flag on the query starts with h=<hash>, with it off with the bare hash, and
    // k=app ends both.
    assertTrue(new UrlBuilder().buildUrl(item("VOD", true, null), null).matches("http://host/v\\.m3u8\\?h=" + HASH + "&k=app"));
    assertTrue(new UrlBuilder().buildUrl(item("VOD", false, null), null).matches("http://host/v\\.m3u8\\?" + HASH + "&k=app"));
  }

  @Test
  public void liveQueryCarriesUserAndSubscriberOnly() throws Exception {
    ContainerItem live = item("Live", true, null);
    live.setSubscriberOnly(true);
    // For Live, u=<user id> and a=F come between the hash and k=app.
    assertTrue(new UrlBuilder().buildUrl(live, new UserInfo("u7")).matches("http://host/v\\.m3u8\\?h=" + HASH + "&u=u7&a=F&k=app"));
  }

  @Test
  public void queryTemplateIsTheWholeQuery() throws Exception {
    // The CDN name takes the place of the whole query, so neither the hash nor k=app appears.
    assertEquals("http://host/v.m3u8?canal=7", new UrlBuilder().buildUrl(item("Live", true, "canal=7"), null));
  }
}
