/*
 * Builds a playback URL by filling a query template with a generated hash, the fixed key "app",
 * the user id and an open/closed flag, then appending the result to the player's base URL.
 */
package com.selvoro.video.player.auth;

import com.selvoro.video.player.auth.hash.HashGenerator;
import com.selvoro.video.player.plugin.container.UserInfo;
import com.selvoro.video.player.plugin.container.ContainerItem;

public class UrlBuilder {

  /**
   * Template precedence: the item's own template, then the live template, then hash-required, then
   * the bare hash. Example: a live subscriber-only item with hash "abc" and user "42" gives
   * "h=abc&u=42&a=F&k=app".
   */
  public String buildUrl(ContainerItem item, UserInfo userInfo) throws HashGenerator.HashException {
    String userId = userInfo != null ? userInfo.getUserId() : null;

    boolean isSubscriberOnly = item.isSubscriberOnly();
    String hash = HashGenerator.generate(item.getPlayer().getHashKey());

    String queryBuilder;
    if (item.getQueryTemplate() != null) {
      queryBuilder = item.getQueryTemplate();
    } else if (item.isLive()) {
      queryBuilder = "h={{hash}}&u={{user}}&a={{openClosed}}&k={{key}}";
    } else {
      if (item.getPlayer().isHashRequired()) {
        queryBuilder = "h={{hash}}&k={{key}}";
      } else {
        queryBuilder = "{{hash}}&k={{key}}";
      }
    }
    queryBuilder = queryBuilder.replaceAll("\\{\\{hash\\}\\}", hash);
    queryBuilder = queryBuilder.replaceAll("\\{\\{key\\}\\}", "app");
    if (userId != null) {
      queryBuilder = queryBuilder.replaceAll("\\{\\{user\\}\\}", userId);
    }
    queryBuilder = queryBuilder.replaceAll("\\{\\{openClosed\\}\\}", isSubscriberOnly ? "F" : "A");
    // The greedy pattern removes everything from the first leftover "{{" to the last "}}". A null
    // user therefore leaves "u=&" in live queries.
    queryBuilder = queryBuilder.replaceAll("\\{\\{.*\\}\\}", "");

    // A query emptied by the substitutions yields the bare base URL with no "?".
    if (queryBuilder.length() == 0) {
      return item.getPlayer().getBaseUrl();
    }
    return String.format("%s?%s", item.getPlayer().getBaseUrl(), queryBuilder);
  }
}
