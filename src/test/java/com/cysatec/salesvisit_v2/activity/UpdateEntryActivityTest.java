/*
 * Adds a remark to a visit from its detail and checks that a second attempt is stopped by an
 * "Already Updated!" dialog showing that remark.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cysatec.salesvisit_v2.R;

import org.junit.Test;
public class UpdateEntryActivityTest extends ScreenTest {
    @Test
    public void remarkMarksTheVisitUpdated() throws Exception {
        MainListActivity main = signIn();
        // Position 1 is the Sunrise Pharmacy visit.
        DetailSvActivity detail = openDetail(main, 1);
        detail.findViewById(R.id.id_update).performClick();
        UpdateEntryActivity update = next(detail, UpdateEntryActivity.class);
        assertEquals("Sunrise Pharmacy", text(update, R.id.id_txt_name));

        saveRefused(update, "Please enter a remark");

        ((EditText) update.findViewById(R.id.id_remark)).setText("Order of 40 cases confirmed");
        saveAccepted(update, "Sales visit updated");

        // Reopening the detail loads it again, and it now carries the remark and the updated flag
        // from the server.
        openDetail(main, 1).findViewById(R.id.id_update).performClick();
        assertEquals("Already Updated!", title(latestAlert()));
        assertEquals("REMARK: Order of 40 cases confirmed", message(latestAlert()));
    }
}
