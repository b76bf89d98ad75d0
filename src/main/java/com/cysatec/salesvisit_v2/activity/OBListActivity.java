/*
 * Shows a list of OB entries that the launching intent passes in as a JSON array string. Gson
 * parses the string into ObModel objects, which are shown in a RecyclerView, or a no-record
 * message appears when nothing parses. onCreate binds the shared activity_main layout, reads the
 * sales id, client name, OB type and array extras, then calls setList, which fills the obList
 * field and attaches the adapter. The floating button forwards the same three extras to
 * MakeOBActivity, and the back control finishes the activity.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.adapter.RecyclerAdapterOB;
import com.cysatec.salesvisit_v2.component.model.ObModel;
import com.cysatec.salesvisit_v2.utils.Constant;
import com.cysatec.salesvisit_v2.utils.DividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OBListActivity extends AppCompatActivity implements View.OnClickListener
{
    Context context;

    RecyclerAdapterOB adapter;
    private RecyclerView recyclerView;
    LinearLayoutManager layout_manager;
    private TextView txtCompMain, txtHead, txtNoRecord;
    private LinearLayout imgBack, llHead;
    private CardView cardView;
    private FloatingActionButton fab;

    List<ObModel> obList;

    String strSalesId, strClientName, strObType;

    /**
     * Nothing here sets this to false, so setList shows the "Loading" dialog on each call; both
     * branches after parsing dismiss it.
     */
    boolean progressenabled = true;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its font handling to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = OBListActivity.this;

        txtCompMain = findViewById(R.id.id_txt_name);
        txtCompMain.setText(R.string.ob_list);
        imgBack = findViewById(R.id.id_back);
        llHead = findViewById(R.id.id_head);
        llHead.setBackgroundResource(R.drawable.oval_bg_blue);

        fab = findViewById(R.id.fab);
        cardView = findViewById(R.id.id_attedance);
        // The attendance card belongs to the shared layout and is hidden because this screen only
        // lists OB entries.
        cardView.setVisibility(View.GONE);

        txtHead = findViewById(R.id.id_title);
        txtHead.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyle_view);
        txtNoRecord = findViewById(R.id.id_no_detail);
        layout_manager = new LinearLayoutManager(OBListActivity.this);
        recyclerView.setLayoutManager(layout_manager);

        recyclerView.addItemDecoration(
                new DividerItemDecoration(getResources().
                getDrawable(R.drawable.divider)));

        fab.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        // These extras are kept in fields so onClick can forward them unchanged to MakeOBActivity.
        strSalesId= getIntent().getStringExtra("SvId");
        strClientName = getIntent().getStringExtra("ClientName");
        strObType = getIntent().getStringExtra("ObTypeX");
        String strArray = getIntent().getExtras().getString("OBArray");

        Log.e("UUUUU", strArray);
        // The underline span runs from 0 to the full length of the client name, so the whole title
        // text is underlined.
        SpannableString spanText = new SpannableString(strClientName);
        spanText.setSpan(new UnderlineSpan(), 0, spanText.length(), 0);

        txtHead.setText(spanText);

        obList = new ArrayList<>();
        setList(strArray);
    }


    //SetList
    private void setList(String strArray)
    {
        if (progressenabled)
        {
            Constant.showDialog(OBListActivity.this, "Loading");
        }

        JSONArray jsonArray;
        try
        {
            // Building a JSONArray first checks that the text is valid JSON. On JSONException the
            // list is left as it was, which is still empty when called from onCreate, so the
            // no-record view is shown.
            jsonArray = new JSONArray(strArray);

            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the generic type List<ObModel>, which a
            // plain class literal cannot express because of type erasure.
            Type type = new TypeToken<List<ObModel>>()
            {
            }.getType();
            List<ObModel> modelList1 = gson.fromJson(jsonArray.toString(), type);
            // Clearing before addAll replaces any previous contents instead of appending to them.
            obList.clear();
            obList.addAll(modelList1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // For example, "[]" parses to an empty list and shows the no-record text, while a
        // one-element array shows the RecyclerView with a new adapter over obList.
        if (obList.size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            txtNoRecord.setVisibility(View.GONE);
            Constant.dismissDialog();
            adapter = new RecyclerAdapterOB(OBListActivity.this, obList, recyclerView);
            recyclerView.setAdapter(adapter);
        }
        else
        {
            Constant.dismissDialog();
            recyclerView.setVisibility(View.GONE);
            txtNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_back:
                finish();
                break;

            case R.id.fab:
                // The back stack keeps this list under the new screen, which receives the same
                // sales id, client name and OB type this screen was opened with.
                Intent i = new Intent(this, MakeOBActivity.class);
                i.putExtra("SvId", strSalesId);
                i.putExtra("ClientName", strClientName);
                i.putExtra("ObTypeX", strObType);
                startActivity(i);
                break;

        }

    }
}
