package com.example.ymjyb;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ymjyb.main.loan.activity.DetailsActivity;
import com.example.ymjyb.main.loan.activity.ItemDetailsActivity;
import com.example.ymjyb.main.loan.adapter.DetailAdapter;
import com.example.ymjyb.main.loan.adapter.HomeAdapter;
import com.example.ymjyb.main.loan.bean.HotListBean;
import com.example.ymjyb.main.loan.fragment.LoanFragment;
import com.example.ymjyb.net.Http;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanHomeTest extends StandInTestBase {
    private MainActivity activity;
    private LRecyclerView list;

    @Before
    public void openHome() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows() == 10 && text(R.id.loan1_text).length() > 0);
    }

    /** Rows of the hot list, without the header and the footer. */
    private int rows() {
        // The adapter wraps the rows in one header item and one footer item, so 10 rows mean 12
        // items.
        return list.getAdapter().getItemCount() - 2;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void loadSecondPage() throws Exception {
        scrollToEnd(list);
        // The first page has 10 rows and the second adds 5, giving 15.
        waitFor(() -> rows() == 15);
    }

    @Test
    public void startsOnLoanHomeWithCategoriesAndFirstPage() throws Exception {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoanFragment);
        // The categories fill the four header slots in reply order, and the mk_image view stays
        // hidden.
        assertEquals("小额急借 大额低息 信用卡代还 新口子",
                text(R.id.loan1_text) + " " + text(R.id.loan2_text) + " " + text(R.id.loan3_text) + " " + text(R.id.loan4_text));
        assertEquals(View.GONE, activity.findViewById(R.id.mk_image).getVisibility());
        // Reads LoanFragment's private classify list through reflection, so renaming that field
        // breaks this test.
        Field classify = LoanFragment.class.getDeclaredField("classify");
        classify.setAccessible(true);
        assertEquals(4, ((List<?>) classify.get(activity.getSupportFragmentManager().findFragmentById(R.id.content))).size());
        // Position 1 is the first product, because position 0 is the header.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("玖富万卡", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals("481人", ((TextView) row.findViewById(R.id.sqr)).getText().toString());
        assertEquals("3天-24天", ((TextView) row.findViewById(R.id.text_jj)).getText().toString());
        assertEquals("全额还款", ((TextView) row.findViewById(R.id.text_js)).getText().toString());
    }

    @Test
    public void loadMoreAppendsNextPageThenSaysNoMore() throws Exception {
        loadSecondPage();
        // A second scroll to the end finds no third page: the count stays at 15, and the footer,
        // at position 16 after the header and 15 rows, shows the no-more text.
        scrollToEnd(list);
        waitFor(() -> !list.isLayoutRequested());
        assertEquals(15, rows());
        View footer = list.findViewHolderForAdapterPosition(16).itemView;
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("没有更多了", ((TextView) footer).getText().toString());
    }

    @Test
    public void pullDownRefreshReplacesListWithFirstPage() throws Exception {
        loadSecondPage();
        list.scrollToPosition(0);
        // Pull-to-refresh starts only with the list at the very top, so the test waits until the
        // list cannot scroll up.
        waitFor(() -> !list.isLayoutRequested() && !list.canScrollVertically(-1));
        long now = SystemClock.uptimeMillis();
        // A down at y 10, a move to y 200 and an up at y 300 make a downward drag of 290 px at x
        // 50.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        // Refresh replaces both pages with the first one, back to 10 rows, instead of appending to
        // them.
        waitFor(() -> rows() == 10);
    }

    @Test
    public void rowTapOpensItemDetailsOfThatProduct() throws Exception {
        // Position 2 is the second product, id "62", and its row passes that product's name as the
        // title.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("62", intent.getStringExtra("id"));
        assertEquals("向钱贷", intent.getStringExtra("title"));

        // The same intent then drives the details screen, which checks that the id lookup in the
        // sample finds this product.
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        assertEquals("向钱贷", toolbar.getTitle().toString());
        assertEquals("额度：100-3000元", ((TextView) details.findViewById(R.id.money_str)).getText().toString());
        assertEquals("利率：0.12%/日", ((TextView) details.findViewById(R.id.rate)).getText().toString());
        clickBack(toolbar);
        assertTrue(details.isFinishing());
    }

    @Test
    public void unknownProductShowsTitleAlone() {
        // Id "9999" is not in the sample, so only the title from the extra shows and the fields
        // stay empty.
        Intent intent = new Intent().putExtra("id", "9999").putExtra("title", "某产品");
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
        assertEquals("某产品", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("", ((TextView) details.findViewById(R.id.money_str)).getText().toString());
    }

    @Test
    public void categoryTapOpensDetailsWithItsTitle() {
        // The second category slot sends category id "2", and its name becomes the details toolbar
        // title.
        activity.findViewById(R.id.loan2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("id"));
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("大额低息", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter() instanceof DetailAdapter);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeRowsHaveTopLineExceptTheFirst() {
        // Two products parsed straight into DataBean are enough to bind position 0 and position 1.
        List<HotListBean.DataBean.ListBean> products = new Gson().fromJson(
                "{\"list\":[{\"id\":\"1\",\"name\":\"a\"},{\"id\":\"2\",\"name\":\"b\"}]}", HotListBean.DataBean.class).getList();
        RecyclerView.Adapter adapter = new HomeAdapter(activity, products);
        FrameLayout parent = new FrameLayout(activity);
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, position);
            // Only the first row hides its top line.
            assertEquals(position == 0 ? View.GONE : View.VISIBLE, holder.itemView.findViewById(R.id.top_line).getVisibility());
        }
    }

    @Test
    public void failedRequestReachesHandlerWithNullObj() throws Exception {
        int port;
        // Opening and closing a server socket on port 0 yields a free port with nothing listening,
        // so the post fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Looper recycles msg after handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        };
        Http.post(activity, "http://127.0.0.1:" + port + "/", new HashMap<>(), handler, HotListBean.class, 7);
        waitFor(() -> reply[0] != null);
        assertEquals(7, reply[0].what);
        // The failure still reaches the handler, with the caller's what code 7 and a null obj.
        assertNull(reply[0].obj);
    }
}
