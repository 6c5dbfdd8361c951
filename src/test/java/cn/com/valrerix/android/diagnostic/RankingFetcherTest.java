/*
 * Asks RankingFetcher for a boot-time ranking from the local stub server. The server is started
 * first so the request has something to reach. The test checks that the device values passed here
 * come back as the top-1 ranking text.
 */
package cn.com.valrerix.android.diagnostic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.com.valrerix.android.diagnostic.utils.RankingFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankingFetcherTest {

    @Test
    public void rankingServerPlacesTheFastestBootFirst() throws Exception {
        StubServer.ensureStarted();
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Your boot time ranks in the top 1",
                RankingFetcher.fetchRanking(c, "diag-device", "m", 1f, "4.0", 0.001f));
    }
}
