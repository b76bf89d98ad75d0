/*
 * Robolectric tests of the visit detail screen, run through the ScreenTest helpers against the
 * test server's fixed data. They cover the fields and status colour shown for a card and the Back
 * button, the update action for an updated visit and for a visit that is not approved, the OB and
 * expense lists opened from the detail, the retry flow when offline, and a detail whose load
 * returns a bad status.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.ConfigApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DetailTest extends ScreenTest {
    @Test
    public void tappedCardOpensItsDetail() throws Exception {
        // Index 0 is the first card in the signed-in visit list.
        DetailSvActivity detail = openDetail(signIn(), 0);
        assertEquals("Walmart Makati", text(detail, R.id.id_txt_name));
        assertEquals("12 Ayala Ave, Makati City", text(detail, R.id.id_address));
        assertEquals(": 01-Dec-2026", text(detail, R.id.id_svDate));
        assertEquals(": 09:00 - 10:00", text(detail, R.id.id_svTime));
        assertEquals(": Approved", text(detail, R.id.id_svStatus));
        // The status text colour is compared with the resolved resource value, not with a literal
        // colour.
        assertEquals(detail.getResources().getColor(R.color.colorGreenDark), ((TextView) detail.findViewById(R.id.id_svStatus)).getCurrentTextColor());
        detail.findViewById(R.id.id_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void updatedVisitShowsItsRemarkAndUnapprovedVisitRefuses() throws Exception {
        MainListActivity main = signIn();
        DetailSvActivity updated = openDetail(main, 0);
        updated.findViewById(R.id.id_update).performClick();
        // Card 0 already carries a remark, so the update action shows an alert instead of opening
        // the editor.
        assertEquals("Already Updated!", title(latestAlert()));
        assertEquals("REMARK: Signed the renewal.", message(latestAlert()));

        DetailSvActivity pending = openDetail(main, 2);
        pending.findViewById(R.id.id_update).performClick();
        // The snackbar is posted to the main looper, so the looper is run until idle before its
        // view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = pending.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("SV is not approved", snackbar.getText().toString());
        // No UpdateEntryActivity is started for a visit that is not approved.
        assertNull(shadowOf(pending).getNextStartedActivity());
    }

    @Test
    public void obAndExpenseListsComeFromTheDetail() throws Exception {
        DetailSvActivity detail = openDetail(signIn(), 0);
        detail.findViewById(R.id.id_Ob).performClick();
        OBListActivity obs = next(detail, OBListActivity.class);
        RecyclerView obList = obs.findViewById(R.id.recyle_view);
        assertEquals(2, obList.getAdapter().getItemCount());
        assertEquals("Walmart Makati", text(obs, R.id.id_title));
        assertEquals(": Field Work", row(obList, 0, R.id.id_obType));
        assertEquals(": 01-Dec-2026 08:00", row(obList, 0, R.id.id_Date));

        detail.findViewById(R.id.id_upReimb).performClick();
        ExpenseListActivity expenses = next(detail, ExpenseListActivity.class);
        RecyclerView exList = expenses.findViewById(R.id.recyle_view);
        // Row 1 of this visit's expenses, with the amount shown to two decimal places.
        assertEquals(": Php 180.00", row(exList, 1, R.id.id_Amount));
        assertEquals(": Paid", row(exList, 1, R.id.id_Status));
        TextView paid = exList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_Status);
        assertEquals(expenses.getResources().getColor(R.color.colorBlue), paid.getCurrentTextColor());
    }

    @Test
    public void offlineDetailAsksToRetry() throws Exception {
        signIn();
        // Set offline before the activity is built, so its onCreate finds no connection and shows
        // the alert.
        setOnline(false);
        Intent intent = new Intent().putExtra("SvId", "501").putExtra("ClientName", "Walmart Makati").putExtra("Status", "Approved");
        DetailSvActivity detail = Robolectric.buildActivity(DetailSvActivity.class, intent).setup().get();
        assertEquals("No Connection", title(latestAlert()));
        // Back online before Retry is pressed, so the retried load succeeds and the detail view
        // appears.
        setOnline(true);
        press(latestAlert(), YES);
        waitFor(() -> shown(detail, R.id.id_detail));
    }

    @Test
    public void unexpectedStatusClosesTheLoadingDialogAndTheUnloadedActionsOpenNothing() throws Exception {
        signIn();
        // The base URL points at a path the test server does not serve, so every call gets a
        // non-success status.
        ConfigApi.URL_BASE_SERVER = server.base + "missing/";
        Intent intent = new Intent().putExtra("SvId", "501").putExtra("ClientName", "Walmart Makati").putExtra("Status", "Approved");
        DetailSvActivity detail = Robolectric.buildActivity(DetailSvActivity.class, intent).setup().get();
        // The loading dialog must still close even though the response was not a success.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With nothing loaded, none of the three actions may start another screen.
        for (int id : new int[]{R.id.id_update, R.id.id_Ob, R.id.id_upReimb}) {
            detail.findViewById(id).performClick();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
