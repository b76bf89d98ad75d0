/*
 * Creates a visit through the entry screen. The customer field searches the server as text is
 * typed, saving needs a picked suggestion, and a sync of the list then shows the new visit as
 * pending.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.component.model.SalesVisitModel;

import org.junit.Test;
public class NewSalesVisitEntryTest extends ScreenTest {
    @Test
    public void searchedCustomerGetsAPendingVisit() throws Exception {
        MainListActivity main = signIn();
        main.findViewById(R.id.fab).performClick();
        NewSalesVisitEntry entry = next(main, NewSalesVisitEntry.class);
        AutoCompleteTextView customer = entry.findViewById(R.id.id_customer);
        customer.setText("mart");
        // The search runs in the background; "mart" matches two clients, and the wait ends once
        // both are offered.
        waitFor(() -> customer.getAdapter() != null && customer.getAdapter().getCount() == 2);
        assertEquals("Walmart Makati", customer.getAdapter().getItem(0));

        // Typed text alone does not count as a selected customer.
        saveRefused(entry, "Please select a customer");

        // Choosing the second suggestion fills the field with its name.
        customer.setListSelection(1);
        customer.performCompletion();
        assertEquals("Mart One Grocery", customer.getText().toString());
        pickDate(entry, R.id.id_date, 2026, 11, 20);
        pickTime(entry, R.id.id_startTime, 14, 0);
        pickTime(entry, R.id.id_endTime, 15, 30);
        saveAccepted(entry, "Sales visit saved");

        // The new visit shows only after sync reloads the list, which then has six entries with
        // the new one last.
        main.findViewById(R.id.id_sync).performClick();
        RecyclerView list = main.findViewById(R.id.recyle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        SalesVisitModel added = main.salesList.get(5);
        assertEquals("Mart One Grocery", added.getClientName());
        // TimeStart joins the chosen date and start time as "date,time".
        assertEquals("2026-12-20,14:00", added.getTimeStart());
        assertEquals("Pending", added.getStatus());
    }
}
