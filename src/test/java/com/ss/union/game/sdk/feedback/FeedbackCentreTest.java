/*
 * Walks the feedback centre through AccountTestSupport's game. Opening before login fails with
 * -4001, and after login the centre opens. Blank content is refused with a toast, and real content
 * is submitted and shows up in the record list. Opening that record shows its one post, and
 * sending a reply adds a second post with the player's label in front. The test class itself is
 * the open callback, so openResult holds 1 on success or the fail code.
 */
package com.ss.union.game.sdk.feedback;

import static com.ss.union.game.sdk.account.AccountTestSupport.type;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.click;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.LGAccountManager;
import com.ss.union.game.sdk.account.AccountTestSupport;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.fragment.FeedbackDetailFragment;
import com.ss.union.game.sdk.feedback.fragment.FeedbackRecordFragment;
import com.ss.union.game.sdk.feedback.fragment.LGUserFeedbackFragment;
import com.ss.union.game.sdk.feedback.view.FlowPhotoCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackCentreTest implements LGUserFeedbackCallback {
    /**
     * 0 until a callback runs; success writes 1, so 1 and the fail codes can be told apart.
     */
    private int openResult;

    @Override
    public void onOpenSuccess() {
        openResult = 1;
    }

    @Override
    public void onOpenFail(int code, String msg) {
        openResult = code;
    }

    @Test
    public void theCentreOpensWhenLoggedInTakesFeedbackAndItsThreadTakesAPost() throws Exception {
        AccountTestSupport sdk = new AccountTestSupport(1, false);
        LGAccountManager.getFeedbackService().openUserFeedback(sdk.game, this);
        // Asserted without waiting, so the not-logged-in failure is reported within the call.
        assertEquals(-4001, openResult);
        LGAccountManager.getAccountService().loginNormal(sdk.game);
        // The second open depends on this login having completed.
        sdk.awaitResult();

        LGAccountManager.getFeedbackService().openUserFeedback(sdk.game, this);
        assertEquals(1, openResult);
        LGUserFeedbackFragment centre = waitForPage(sdk.game, LGUserFeedbackFragment.class);
        RadioGroup types = centre.getView().findViewById(ResourceUtils.getId("lg_feedback_types"));
        // The feedback types fill in after the centre opens, so the test waits for all four
        // buttons.
        waitFor(() -> types.getChildCount() == 4);
        assertEquals("问题反馈", text(centre, "lg_user_feedback_title"));
        // Choosing a type first leaves blank content as the only thing wrong with the first
        // submit.
        types.getChildAt(0).performClick();
        // Two spaces count as empty, as the toast below shows, so the content is trimmed before
        // the check.
        type(centre, "lg_feedback_content", "  ");
        click(centre, "lg_feedback_submit");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        type(centre, "lg_feedback_content", "game stops at level 3");
        // Moves the main looper's clock on a second before the next submit, like the one-second
        // gap the protocol test keeps between opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(centre, "lg_feedback_submit");
        // A successful submit moves on to the record page.
        FeedbackRecordFragment record = waitForPage(sdk.game, FeedbackRecordFragment.class);
        ViewGroup list = record.getView().findViewById(ResourceUtils.getId("lg_feedback_record_list"));
        // The list fills asynchronously; exactly one record, the one just sent, is expected.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("game stops at level 3", text(list.getChildAt(0), "lg_feedback_record_content"));

        list.getChildAt(0).performClick();
        FeedbackDetailFragment detail = waitForPage(sdk.game, FeedbackDetailFragment.class);
        ViewGroup posts = detail.getView().findViewById(ResourceUtils.getId("lg_feedback_detail_posts"));
        waitFor(() -> posts.getChildCount() == 1);
        FlowPhotoCard photos = posts.getChildAt(0).findViewById(ResourceUtils.getId("lg_feedback_post_photos"));
        // With null data the photo card hides itself.
        photos.setData(null);
        assertEquals(View.GONE, photos.getVisibility());
        type(detail, "lg_feedback_reply_content", "still there");
        click(detail, "lg_feedback_reply_send");
        waitFor(() -> posts.getChildCount() == 2);
        // The player's own reply is shown with the label text in front of it.
        assertEquals("我：still there", text(posts.getChildAt(1), "lg_feedback_post_content"));
    }

    /**
     * Accepts a View or an android.app.Fragment; any other object fails with a ClassCastException.
     */
    private static String text(Object parent, String id) {
        View root = parent instanceof View ? (View) parent : ((android.app.Fragment) parent).getView();
        return ((TextView) root.findViewById(ResourceUtils.getId(id))).getText().toString();
    }
}
