package com.example.ymjyb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ymjyb.main.loan.activity.ItemDetailsActivity;
import com.example.ymjyb.main.loan.fragment.LoanFragment;
import com.example.ymjyb.main.registered.activity.SendResultActivity;
import com.example.ymjyb.main.registered.fragment.RegisteredFragment2;
import com.example.ymjyb.main.registered.fragment.ReviewFailureFragment;
import com.example.ymjyb.main.registered.fragment.ReviewFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyTest extends StandInTestBase {

    /** Gives member "0", the app's default member, an application made that many seconds ago, or none. */
    private void applied(Long secondsAgo) {
        JsonObject applications = data.getAsJsonObject("applications");
        // The old entry is removed first, so passing null leaves the member with no application.
        applications.remove("0");
        if (secondsAgo != null) {
            // Stored as a string of epoch seconds, the form in which create_time is read: 60 s ago
            // gives now/1000 - 60.
            applications.addProperty("0", String.valueOf(System.currentTimeMillis() / 1000 - secondsAgo));
        }
    }

    private MainActivity openApplyTab(final Class<? extends Fragment> expected) throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_apply).performClick();
        // The fragment changes only once the checkifapply reply reaches MyHandler, so the wait
        // polls the content container.
        waitFor(() -> expected.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content)));
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void applyTabShowsFormOrReviewStateOfTheApplication() throws Exception {
        applied(null);
        openApplyTab(RegisteredFragment2.class);
        applied(60L);
        openApplyTab(ReviewFragment.class);
        applied(10 * 60L);
        MainActivity activity = openApplyTab(ReviewFailureFragment.class);
        // After a review state, tapping the loan tab brings LoanFragment back.
        activity.findViewById(R.id.tab_loan).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoanFragment);
    }

    @Test
    public void applyFormTakesAmountAndTermThenOpensTheConfigProduct() throws Exception {
        applied(null);
        MainActivity activity = openApplyTab(RegisteredFragment2.class);
        // Waits for the config reply before reading the limits.
        waitFor(() -> text(activity, R.id.zg).length() > 0);
        assertEquals("最高5000元", text(activity, R.id.zg));
        assertEquals("最长30天", text(activity, R.id.zdts));

        // Sending with untouched sliders is refused with a toast naming the missing field, the
        // amount first and then the term.
        activity.findViewById(R.id.send).performClick();
        assertEquals("请选择借款金额", ShadowToast.getTextOfLatestToast());
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(50);
        // Half of the 5000 maximum gives 2500; the term slider likewise gives 15 of 30.
        assertEquals("2500", text(activity, R.id.je));
        activity.findViewById(R.id.send).performClick();
        assertEquals("请选择借款期限", ShadowToast.getTextOfLatestToast());
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(50);
        assertEquals("15", text(activity, R.id.ts));
        activity.findViewById(R.id.send).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("63", intent.getStringExtra("id"));
    }

    @Test
    public void applyFormSlidersScaleNothingWithoutConfig() throws Exception {
        applied(null);
        // Without config entry "1" the form has no limits, so sliders set halfway both read 0.
        data.getAsJsonObject("configs").remove("1");
        MainActivity activity = openApplyTab(RegisteredFragment2.class);
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(50);
        ((SeekBar) activity.findViewById(R.id.seekBar2)).setProgress(50);
        assertEquals("0 0", text(activity, R.id.je) + " " + text(activity, R.id.ts));
    }

    @Test
    public void reviewButtonBringsBackLoanHome() throws Exception {
        applied(60L);
        MainActivity activity = openApplyTab(ReviewFragment.class);
        // On the review page the send button returns to the loan home.
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoanFragment);
    }

    private SendResultActivity openResult() throws Exception {
        SendResultActivity activity = Robolectric.setupActivity(SendResultActivity.class);
        LRecyclerView list = activity.findViewById(R.id.recyclerView);
        // Loading is done once the title is set and the list holds 11 items.
        waitFor(() -> text(activity, R.id.title).length() > 0 && list.getAdapter().getItemCount() == 11);
        return activity;
    }

    @Test
    public void resultShowsSuccessForRecentApplicationAndListsProducts() throws Exception {
        applied(60L);
        SendResultActivity activity = openResult();
        assertEquals("提交成功！", text(activity, R.id.title));
        assertEquals(R.mipmap.sendresult, shadowOf(activity.findViewById(R.id.image).getBackground()).getCreatedFromResId());

        LRecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first row opens product "63". Scrolling to the end loads more until the adapter
        // holds 16 items, and the toolbar's back arrow finishes the screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("63", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        clickBack((Toolbar) activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultShowsFailureForOldApplication() throws Exception {
        applied(10 * 60L);
        SendResultActivity activity = openResult();
        assertEquals("审核失败", text(activity, R.id.title));
        // An application past the limit gets the failure title and the second image.
        assertEquals(R.mipmap.sendresult2, shadowOf(activity.findViewById(R.id.image).getBackground()).getCreatedFromResId());
    }
}
