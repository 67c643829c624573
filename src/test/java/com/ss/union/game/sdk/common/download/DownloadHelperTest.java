/*
 * Checks the download helper in an environment where binding cannot succeed. After init and
 * setting auto-install, a bind request must end in exactly one failure callback whose first
 * argument is null. The helper must then report itself unavailable.
 */
package com.ss.union.game.sdk.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void withNoDownloadComponentBindReportsOneFailure() {
        final List<Object> failures = new ArrayList<>();
        // A dynamic proxy answers every listener method, so any callback, not only the expected
        // one, is added to failures as its method name plus first argument; an extra callback of
        // any kind would lengthen the list and break the equality check.
        DownloadStatusListener listener = (DownloadStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DownloadStatusListener.class}, (proxy, method, args) -> {
                    failures.add(method.getName() + " " + args[0]);
                    return null;
                });
        DownloadHelper.init(RuntimeEnvironment.getApplication());
        DownloadHelper.setAutoInstall(RuntimeEnvironment.getApplication(), true);
        DownloadHelper.bind(RuntimeEnvironment.getApplication(), 7, "https://cdn.example/game.apk", "ua", null, "application/vnd.android.package-archive", listener);
        // The text "onDownloadFailed null" means the failure came once, with null as its first
        // argument.
        assertEquals(List.of("onDownloadFailed null"), failures);
        assertFalse(DownloadHelper.isAvailable());
    }
}
