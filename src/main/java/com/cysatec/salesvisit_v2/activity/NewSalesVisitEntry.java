/*
 * Creates a sales visit. Each edit of the customer field that leaves two or more characters starts
 * a background search. Its results replace customerList and the dropdown, and choosing a name sets
 * strClientId by matching that name in customerList. Any typed edit clears the choice, so a
 * customer must be picked again after the text changes. Save also needs a date, a start time and
 * an end time, then posts them with the stored employee id.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.component.model.AutoCustomerModel;
import com.cysatec.salesvisit_v2.component.rest.JsonParse;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Creates a sales visit: the customer is searched by name as it is typed, then the date and the
 * start and end times are picked.
 */
public class NewSalesVisitEntry extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    Context context;
    private AutoCompleteTextView txtCustomer;
    private TextView txtDate, txtStartTime, txtEndTime;
    /**
     * Replaced, never merged, by each finished search; onItemClick looks the picked name up here.
     */
    List<AutoCustomerModel> customerList = new ArrayList<>();
    /**
     * Null means no customer has been picked since the last typed edit, which save refuses.
     */
    String strClientId;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_entry);
        context = this;
        ((TextView) findViewById(R.id.id_txt_name)).setText("New Sales Visit");
        txtCustomer = findViewById(R.id.id_customer);
        txtCustomer.addTextChangedListener(this);
        txtCustomer.setOnItemClickListener(this);
        txtDate = findViewById(R.id.id_date);
        txtStartTime = findViewById(R.id.id_startTime);
        txtEndTime = findViewById(R.id.id_endTime);
        txtDate.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_save).setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Picking a name from the list writes it into the field; that keeps the pick and starts
        // no new search.
        if (txtCustomer.isPerformingCompletion()) {
            return;
        }
        // Cleared before the length check, so shortening or deleting the text also drops the
        // earlier pick.
        strClientId = null;
        // For example, "W" starts nothing and "Wa" starts a search. execute() runs tasks one at a
        // time on AsyncTask's serial executor, so the lists arrive in typing order and the last
        // keystroke's list is the one left showing.
        if (s.length() > 1) {
            new CustomerSearchTask().execute(s.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built from plain name strings, so the clicked item is the name itself.
        String strName = (String) parent.getItemAtPosition(position);
        // The loop does not stop at the first match, so when names repeat, the last matching
        // customer's id is kept.
        for (AutoCustomerModel customer : customerList) {
            if (customer.getName().equals(strName)) {
                strClientId = customer.getContactId();
            }
        }
    }

    /*JsonParse blocks on the network, so the search runs off the main thread*/
    private class CustomerSearchTask extends AsyncTask<String, Void, List<AutoCustomerModel>> {
        @Override
        protected List<AutoCustomerModel> doInBackground(String... keyword) {
            return new JsonParse().getParseJsonWCF(keyword[0]);
        }

        @Override
        protected void onPostExecute(List<AutoCustomerModel> result) {
            // Replaced before the adapter is set, so the names in the dropdown always come from
            // the list that onItemClick searches.
            customerList = result;
            List<String> names = new ArrayList<>();
            for (AutoCustomerModel customer : result) {
                names.add(customer.getName());
            }
            txtCustomer.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, names));
            // The dropdown opens only when there are names and the activity is not closing; an
            // empty result still clears the old suggestions through the new adapter.
            if (!names.isEmpty() && !isFinishing()) {
                txtCustomer.showDropDown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_date:
                Constant.pickDate(this, txtDate);
                break;
            case R.id.id_startTime:
                Constant.pickTime(this, txtStartTime);
                break;
            case R.id.id_endTime:
                Constant.pickTime(this, txtEndTime);
                break;
            case R.id.id_save:
                // The customer is checked first, so a visit with neither a customer nor times
                // shows only the customer message.
                if (strClientId == null) {
                    Toast.makeText(this, "Please select a customer", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtDate.getText()) || TextUtils.isEmpty(txtStartTime.getText()) || TextUtils.isEmpty(txtEndTime.getText())) {
                    Toast.makeText(this, "Please select the date, start and end time", Toast.LENGTH_SHORT).show();
                } else {
                    String strEmpId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constant.TAG_EmployeeId, null);
                    // The date and times are sent exactly as the pickers wrote them into the
                    // TextViews.
                    Constant.postForm(this, ConfigApi.API_SALESVISIT_CREATE, Constant.TAG_EmpId, strEmpId, Constant.TAG_ClientId, strClientId,
                            Constant.TAG_SvDate, txtDate.getText().toString(), Constant.TAG_StartTime, txtStartTime.getText().toString(),
                            Constant.TAG_EndTime, txtEndTime.getText().toString());
                }
                break;
        }
    }
}
