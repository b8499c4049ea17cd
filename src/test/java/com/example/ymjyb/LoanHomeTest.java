package com.example.ymjyb;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.ymjyb.main.loan.fragment.LoanFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoanHomeTest extends StandInTestBase {

    @Test
    public void startsOnLoanHome() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof LoanFragment);
        final LRecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 12 && "小额急借".contentEquals(((TextView) activity.findViewById(R.id.loan1_text)).getText()));
        assertEquals("新口子", ((TextView) activity.findViewById(R.id.loan4_text)).getText().toString());
    }
}
