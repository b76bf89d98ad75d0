/*
 * Checks the actions on a swiped row of the visit list: each action starts its screen with the
 * visit's extras. The expense action refuses while that visit's last expense is still pending.
 * Rows come from a SwipeRecyclerViewAdapter placed over the visits the list already holds.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.adapter.SwipeRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SwipeTest extends ScreenTest {
    @Test
    public void rowActionsOpenTheirScreensWithTheVisitsExtras() throws Exception {
        MainListActivity main = signIn();
        View row = swipeRow(main, 0);
        row.findViewById(R.id.tvob).performClick();
        // Each call to started takes the next intent, so each action is checked right after its
        // tap.
        Intent ob = started(main, MakeOBActivity.class);
        assertEquals("501", ob.getStringExtra("SvId"));
        assertEquals("Walmart Makati", ob.getStringExtra("ClientName"));
        // These are the extras of the first visit, 501 at Walmart Makati.
        assertEquals("Client Meeting", ob.getStringExtra("ObTypeX"));

        row.findViewById(R.id.tv_expense).performClick();
        assertEquals("11", started(main, ExpensesActivity.class).getStringExtra("ClientId"));

        row.findViewById(R.id.tvUpdate).performClick();
        assertEquals("501", started(main, UpdateEntryActivity.class).getStringExtra("SvId"));
    }

    @Test
    public void expenseActionRefusesWhileTheLastExpenseIsPending() throws Exception {
        MainListActivity main = signIn();
        // The last expense of position 1 is pending, so the tap only shows a toast and starts
        // nothing, which the null intent confirms.
        swipeRow(main, 1).findViewById(R.id.tv_expense).performClick();
        assertEquals("Expenses already filed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static View swipeRow(MainListActivity main, int position) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recyle_view);
        // The new adapter works over the same salesList, so its rows hold the visits signIn
        // already loaded.
        list.setAdapter(new SwipeRecyclerViewAdapter(main, main.salesList));
        // The new adapter's rows are laid out on a later looper run, hence the wait.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(MainListActivity main, Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
