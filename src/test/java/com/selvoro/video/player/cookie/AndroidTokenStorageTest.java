package com.selvoro.video.player.cookie;

import android.content.Context;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AndroidTokenStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final URI uri = URI.create("http://127.0.0.1");

    /** What a new storage reads: the token, the URI set and the URI's cookies as "name=value". */
    private List<Object> read() {
        List<Object> read = new ArrayList<>();
        AndroidTokenStorage storage = new AndroidTokenStorage(context);
        storage.fetchValue(read::add);
        storage.fetchUris(read::add);
        storage.loadCookies(uri.toString(), cookies -> cookies.forEach(c -> read.add(c.getName() + "=" + c.getValue())));
        return read;
    }

    @Test
    public void cookiesAndTokenOutliveTheStorageUntilANewToken() {
        AndroidTokenStorage storage = new AndroidTokenStorage(context);
        storage.clearCookie("token-1", null);
        storage.storeCookieList(uri, Collections.singletonList(new HttpCookie("GLBID", "abc")), null);
        storage.clearUris(Collections.singleton(uri), null);
        assertEquals(List.of("token-1", Collections.singleton(uri), "GLBID=abc"), read());

        storage.clearCookie("token-2", null);
        assertEquals(List.of("token-2", Collections.emptySet()), read());
    }
}
