package com.selvoro.video.player.auth.hash;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Signs a resource's hash key for its stream URL: the time in epoch seconds followed by
 * md5(hashKey + time) in hex. The video service recomputes it from the key and accepts it for a limited time.
 */
public class HashGenerator {

  public static String generate(String hashKey) throws HashException {
    if (null == hashKey || hashKey.isEmpty()) {
      throw new HashException("No hash key to sign");
    }
    // Epoch seconds, so the signature changes once a second. The result is these digits (10 now),
    // then 32 hex chars.
    String time = String.valueOf(System.currentTimeMillis() / 1000);
    return time + new String(Hex.encodeHex(DigestUtils.md5(hashKey + time)));
  }

  public static class HashException extends Exception {
    public HashException(String message) {
      super(message);
    }
  }
}
