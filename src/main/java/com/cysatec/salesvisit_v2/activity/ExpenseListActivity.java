/*
 * Lists the expenses of one sales visit from a JSON array passed in the launching intent, with no
 * network call of its own. init() wires the views, reads the visit and client extras and hands the
 * "ExArray" text to setList. setList converts that text with Gson into ExpensesModel objects and
 * shows them in a RecyclerView with dividers, or shows a no-record message when nothing parses.
 * The header shows the client name underlined, and the action button opens expense entry for the
 * same visit.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.adapter.RecyclerAdapterExp;
import com.cysatec.salesvisit_v2.component.model.ExpensesModel;
import com.cysatec.salesvisit_v2.utils.Constant;
import com.cysatec.salesvisit_v2.utils.DividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ExpenseListActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    Context context;
    private LinearLayout imgBack,llHead;
    LinearLayoutManager layout_manager;
    private TextView txtCompMain,txtHead,txtNoRecord;
    boolean progressenabled = true;
    List<ExpensesModel> exList;
    RecyclerAdapterExp adapter;
    String strClientId,strSalesId,strClientName;
    private CardView cardView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared main layout; init hides its attendance card and shows the title view
        // to turn it into a list screen.
        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {
        context = this;
        txtCompMain = findViewById(R.id.id_txt_name);
        txtCompMain.setText(R.string.expense_list);
        llHead = findViewById(R.id.id_head);
        imgBack = findViewById(R.id.id_back);
        llHead.setBackgroundResource(R.drawable.oval_bg_red);
        fab = findViewById(R.id.fab);
        cardView = findViewById(R.id.id_attedance);
        cardView.setVisibility(View.GONE);
        txtHead = findViewById(R.id.id_title);
        txtHead.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyle_view);
        txtNoRecord = findViewById(R.id.id_no_detail);

        layout_manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout_manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

        fab.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        strSalesId = getIntent().getStringExtra("SvId");
        strClientName = getIntent().getStringExtra("ClientName");
        strClientId = getIntent().getStringExtra("ClientId");

        // getExtras() must not be null here; the launching intent is expected to carry "ExArray"
        // as JSON array text.
        String strArray = getIntent().getExtras().getString("ExArray");

        SpannableString mSpanText = new SpannableString(strClientName);
        // The underline spans the whole name, from index 0 to its length.
        mSpanText.setSpan(new UnderlineSpan(), 0, mSpanText.length(), 0);
        txtHead.setText(mSpanText);

        // exList is created before setList runs, and setList clears and refills this same list
        // that the adapter then receives.
        exList = new ArrayList<>();
        setList(strArray);
    }

    private void setList(String strData) {
        if (progressenabled) {
            // progressenabled is never changed, so the dialog always opens and is closed in both
            // branches below.
            Constant.showDialog(this, "Loading");
        }
        try {
            // Malformed or missing text throws JSONException, which is only logged; exList stays
            // empty and the no-record view is shown.
            JSONArray jsonArray = new JSONArray(strData);
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ExpensesModel>>() {
            }.getType();
            // The validated array is serialised back to text and mapped onto ExpensesModel fields
            // by Gson.
            List<ExpensesModel> enmodels = gson.fromJson(jsonArray.toString(), listType);
            exList.clear();
            exList.addAll(enmodels);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, "[]" gives zero models, so the list is hidden and the no-record text
        // appears.
        if(exList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
            Constant.dismissDialog();
            // A new adapter is built on each call rather than notifying an existing one.
            adapter = new RecyclerAdapterExp(this, exList, recyclerView);
            recyclerView.setAdapter(adapter);
        }else {
            Constant.dismissDialog();
            recyclerView.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab:
                // This screen stays open under the expense entry. Its list is built only in
                // onCreate from the intent data, so returning here shows the same list.
                Intent intent =new Intent(this,ExpensesActivity.class);
                intent.putExtra("SvId",strSalesId);
                intent.putExtra("ClientName",strClientName);
                intent.putExtra("ClientId",strClientId);
                startActivity(intent);
                break;
            case R.id.id_back:
                finish();
                break;
        }
    }
}
