/*
 * Files an official business entry from a visit's detail and checks that reopening the detail
 * lists it as pending. The form is refused while the task is empty.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cysatec.salesvisit_v2.R;

import org.junit.Test;
public class MakeOBActivityTest extends ScreenTest {
    @Test
    public void filedObIsPendingInTheVisitsList() throws Exception {
        MainListActivity main = signIn();
        // Position 4 is the fifth visit, which starts with no entries, so its OB list shows the
        // no-record view.
        DetailSvActivity detail = openDetail(main, 4);
        detail.findViewById(R.id.id_Ob).performClick();
        OBListActivity obs = next(detail, OBListActivity.class);
        assertTrue(shown(obs, R.id.id_no_detail));
        obs.findViewById(R.id.fab).performClick();
        MakeOBActivity make = next(obs, MakeOBActivity.class);

        pickDate(make, R.id.id_obDate, 2026, 11, 15);
        pickTime(make, R.id.id_obTime, 7, 45);
        ((EditText) make.findViewById(R.id.id_obType)).setText("Field Work");
        // The task is still empty here, so saving is refused and the form stays open.
        saveRefused(make, "Please enter the date, time, type and task");

        ((EditText) make.findViewById(R.id.id_task)).setText("Deliver samples");
        saveAccepted(make, "OB filed");

        // The detail is opened afresh so that its list reflects the server state after the save.
        detail = openDetail(main, 4);
        detail.findViewById(R.id.id_Ob).performClick();
        RecyclerView list = next(detail, OBListActivity.class).findViewById(R.id.recyle_view);
        assertEquals(": Field Work", row(list, 0, R.id.id_obType));
        assertEquals(": Pending", row(list, 0, R.id.id_Status));
        // Month 11 is December; each row prefixes its value with ": " and shows the date as day,
        // month name and year, followed by the time.
        assertEquals(": 15-Dec-2026 07:45", row(list, 0, R.id.id_Date));
    }
}
