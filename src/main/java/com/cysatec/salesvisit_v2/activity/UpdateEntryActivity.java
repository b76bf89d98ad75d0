/*
 * Edits and sends the remark of a sales visit. The client name and current remark come from the
 * intent. Save refuses a blank remark, and otherwise posts the visit id and the trimmed remark
 * through Constant.postForm.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sends the remark of an approved sales visit. Extras: SvId, ClientName and, from the detail
 * screen, the current remark.
 */
public class UpdateEntryActivity extends AppCompatActivity implements View.OnClickListener {
    String strSalesId, strClientName;
    private EditText edtRemark;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_entry);
        strSalesId = getIntent().getStringExtra("SvId");
        strClientName = getIntent().getStringExtra("ClientName");
        ((TextView) findViewById(R.id.id_txt_name)).setText(strClientName);
        edtRemark = findViewById(R.id.id_remark);
        // A missing extra gives null, which leaves the field empty.
        edtRemark.setText(getIntent().getStringExtra("remark"));
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_save:
                String strRemark = edtRemark.getText().toString().trim();
                // Checked after trimming, so a remark of only spaces is refused.
                if (strRemark.isEmpty()) {
                    Toast.makeText(this, "Please enter a remark", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the other entry forms, only the visit id and the remark are sent,
                    // with no employee id.
                    Constant.postForm(this, ConfigApi.API_SALESVISITUPDATE, Constant.TAG_SvId, strSalesId, Constant.TAG_Remarks, strRemark);
                }
                break;
        }
    }
}
