/*
 * Opens the SDK version page with SdkVersionFragment.show and checks that its text lists the SDK
 * versions. Then it taps close and checks that the whole dialog is gone. The page is looked up as
 * a child fragment of the dialog tagged lg_dialog in the resumed activity.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.AppExitHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkVersionFragmentTest {

    @Test
    public void showsTheVersionsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppExitHelper.init(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // show is given no activity; the dialog is then looked up in the one just resumed.
        SdkVersionFragment.show();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = game.getFragmentManager().findFragmentByTag("lg_dialog");
        Fragment page = dialog.getChildFragmentManager().findFragmentByTag(SdkVersionFragment.class.getSimpleName());
        String versions = ((TextView) page.getView().findViewById(ResourceUtils.getId("id_lg_fragment_sdk_version_content"))).getText().toString();
        // Only the first line and the final entry are pinned, so entries in between can change
        // without breaking the check.
        assertTrue(versions, versions.startsWith("LightGameSDK：1.4.3.1\n") && versions.endsWith("滑块验证 SDK：1.1.1-alpha.0"));

        page.getView().findViewById(ResourceUtils.getId("id_lg_fragment_sdk_version_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the host dialog itself, not only the inner page.
        assertNull(game.getFragmentManager().findFragmentByTag("lg_dialog"));
    }
}
