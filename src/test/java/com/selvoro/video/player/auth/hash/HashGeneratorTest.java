package com.selvoro.video.player.auth.hash;

import br.com.welrotec.times.TestBackend;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

// Robolectric's, so it shares the test run's backend stand-in (TestBackend) with the other tests
@RunWith(RobolectricTestRunner.class)
public class HashGeneratorTest {

  /** Video 4003004's resource and its hash key in stubs/data/backend.json. */
  private static final String PLAYLIST = "/videos/4003004/r4003004.m3u8?k=app&h=";
  private static final String KEY = "edf27b9351c33f85";

  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  private static int status(String hash) throws Exception {
    return ((HttpURLConnection) new URL(System.getProperty("times.api.host") + PLAYLIST + hash).openConnection()).getResponseCode();
  }

  @Test
  public void videoServiceAcceptsOnlyTheHashOfTheResourceKey() throws Exception {
    assertEquals(200, status(HashGenerator.generate(KEY)));
    assertEquals(403, status(HashGenerator.generate("another key")));
  }

  @Test(expected = HashGenerator.HashException.class)
  public void noKeyNoHash() throws Exception {
    HashGenerator.generate(null);
  }
}
