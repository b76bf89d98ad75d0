/*
 * An end-to-end test of filing an expense from visit 4's expense list. The spinner fills from the
 * server, a save with no amount is refused, and a save with an amount and a type is accepted.
 * Reopening the list then shows the new expense first, with the status Pending.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cysatec.salesvisit_v2.R;

import org.junit.Test;
public class ExpensesActivityTest extends ScreenTest {
    @Test
    public void filedExpenseIsPendingInTheVisitsList() throws Exception {
        MainListActivity main = signIn();
        DetailSvActivity detail = openDetail(main, 4);
        detail.findViewById(R.id.id_upReimb).performClick();
        ExpenseListActivity expenses = next(detail, ExpenseListActivity.class);
        expenses.findViewById(R.id.fab).performClick();
        ExpensesActivity file = next(expenses, ExpensesActivity.class);
        Spinner types = file.findViewById(R.id.id_accType);
        // The account types load asynchronously, so the test waits for the adapter before counting
        // entries.
        waitFor(() -> types.getAdapter() != null);
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("Meals", types.getAdapter().getItem(1).toString());

        // A type is already selected by default, so this refusal comes from the empty amount.
        saveRefused(file, "Please enter the amount and account type");

        types.setSelection(1);
        ((EditText) file.findViewById(R.id.id_amount)).setText("75.50");
        saveAccepted(file, "Expense filed");

        // The detail is opened again so that the expense list is fetched anew and includes the new
        // entry.
        detail = openDetail(main, 4);
        detail.findViewById(R.id.id_upReimb).performClick();
        RecyclerView list = next(detail, ExpenseListActivity.class).findViewById(R.id.recyle_view);
        assertEquals(": Meals", row(list, 0, R.id.id_obType));
        assertEquals(": Php 75.50", row(list, 0, R.id.id_Amount));
        assertEquals(": Pending", row(list, 0, R.id.id_Status));
    }
}
