/*
 * Checks the visit list screen reached through signIn: the employee header and its colours, the
 * visit cards loaded from the test server, the date filter panel, reloading through sync,
 * rebinding of a reused card, failed loads and the exit prompt. Each test starts from a freshly
 * signed-in list of five visits, except where another device id is set first.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.ConfigApi;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainListTest extends ScreenTest {
    @Test
    public void showsTheEmployeeHeaderAndVisitCards() throws Exception {
        MainListActivity main = signIn();
        assertEquals("Maria Santos", text(main, R.id.id_Empname));
        assertEquals("Sched: 08:00 - 17:00", text(main, R.id.id_shiftTime));
        assertEquals("Time In: 08:05", text(main, R.id.id_attenTime));
        assertEquals("Present", text(main, R.id.id_txtAtten));
        // The attendance colour follows the state; compare the value for the employee without a
        // time in, in the next test.
        assertEquals(Color.parseColor("#2ea530"), ((TextView) main.findViewById(R.id.id_txtAtten)).getCurrentTextColor());
        assertFalse(shown(main, R.id.id_back));

        RecyclerView list = main.findViewById(R.id.recyle_view);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView firstCard = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_dateTime);
        // The server sends TimeStart and TimeEnd as "date,time", and the card shows the date once
        // followed by both times: "2026-12-01,09:00" and "2026-12-01,10:00" give "2026-12-01,
        // 09:00 - 10:00".
        assertEquals("2026-12-01, 09:00 - 10:00", firstCard.getText().toString());
        ImageView photo = main.findViewById(R.id.profilePic);
        // The profile photo loads from PhotoUrl in the background, so the test waits for it rather
        // than reading it at once.
        waitFor(() -> photo.getDrawable() != null);
    }

    @Test
    public void employeeWithoutVisitsSeesNoRecord() throws Exception {
        // This device id belongs to an employee with no visits, so the list stays hidden behind
        // the no-record view.
        setDeviceId("rep-device-002");
        MainListActivity main = signIn();
        assertTrue(shown(main, R.id.id_no_detail));
        assertFalse(shown(main, R.id.recyle_view));
        assertEquals("Time In: --:--", text(main, R.id.id_attenTime));
        assertEquals(Color.parseColor("#ef0707"), ((TextView) main.findViewById(R.id.id_txtAtten)).getCurrentTextColor());
    }

    @Test
    public void syncOfflineAsksToRetry() throws Exception {
        MainListActivity main = signIn();
        setOnline(false);
        main.findViewById(R.id.id_sync).performClick();
        assertEquals("No Connection", title(latestAlert()));
        setOnline(true);
        press(latestAlert(), YES);
        // Right after Yes, the reload shows a progress dialog, and the wait ends when that dialog
        // closes after the load.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void filterNarrowsTheListAndClosingThePanelRestoresIt() throws Exception {
        MainListActivity main = signIn();
        RecyclerView list = main.findViewById(R.id.recyle_view);
        main.findViewById(R.id.id_filter).performClick();
        assertTrue(shown(main, R.id.if_filter_ll));
        // Months count from 0, so 11 is December; with only an end date of 2 December, one visit
        // remains.
        pickDate(main, R.id.id_EndDate, 2026, 11, 2);
        main.findViewById(R.id.id_txtfilter).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        pickDate(main, R.id.id_startDate, 2026, 11, 2);
        // The start label shows day-month-year without zero padding.
        assertEquals("2-12-2026", text(main, R.id.id_startDate));
        main.findViewById(R.id.id_EndDate).performClick();
        // The looper is run so that the end picker opened by the tap is the latest dialog when its
        // minimum is read.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate());
        // The end picker's earliest day is one after the chosen start: a start of 2 December gives
        // 3.
        assertEquals(3, min.get(Calendar.DAY_OF_MONTH));
        // The picker is dismissed without a choice, so the tap inside pickDate opens a fresh one
        // as the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        pickDate(main, R.id.id_EndDate, 2026, 11, 10);

        main.findViewById(R.id.id_txtfilter).performClick();
        // A start of 2 December and an end of 10 December keep three of the five visits.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Tapping the filter button again closes the panel, clears the start label and reloads the
        // full list of five.
        main.findViewById(R.id.id_filter).performClick();
        assertFalse(shown(main, R.id.if_filter_ll));
        assertEquals("START DATE", text(main, R.id.id_startDate));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void recycledCardWithATimeWithoutItsDateShowsAndOpensItsOwnVisit() throws Exception {
        MainListActivity main = signIn();
        RecyclerView list = main.findViewById(R.id.recyle_view);
        // The second visit gets a start time without its "date," part. The holder first bound at
        // position 0 is then rebound to position 1, as RecyclerView does when it reuses a view.
        main.salesList.get(1).setTimeStart("13:00");
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().onBindViewHolder(recycled, 1);
        assertEquals("Sunrise Pharmacy", ((TextView) recycled.itemView.findViewById(R.id.tvName)).getText().toString());
        // With no comma in the value, 13:00 appears in both the date place and the start place.
        assertEquals("13:00, 13:00 - 14:30", ((TextView) recycled.itemView.findViewById(R.id.id_dateTime)).getText().toString());
        recycled.itemView.performClick();
        // The click must open the visit now bound to the holder (502), not the one the holder was
        // first bound to.
        assertEquals("502", shadowOf(main).getNextStartedActivity().getStringExtra("SvId"));
    }

    @Test
    public void unexpectedStatusClosesTheLoadingDialogAndRefusedConnectionAsksToRetry() throws Exception {
        MainListActivity main = signIn();
        // No path under missing/ exists on the server, so every list request of the new screen
        // gets a 404, and its loading dialog must still close.
        ConfigApi.URL_BASE_SERVER = server.base + "missing/";
        Robolectric.buildActivity(MainListActivity.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        // The first screen's sync now meets a stopped server, and the refused connection brings up
        // the retry dialog.
        main.findViewById(R.id.id_sync).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No Connection", title(latestAlert()));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainListActivity main = signIn();
        main.onBackPressed();
        assertEquals("Are you sure to exit?", message(latestAlert()));
        // No keeps the list open; in the next steps, Yes finishes it.
        press(latestAlert(), NO);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        press(latestAlert(), YES);
        assertTrue(main.isFinishing());
    }
}
