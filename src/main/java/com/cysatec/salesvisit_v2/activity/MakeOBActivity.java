/*
 * Files an official business (OB) entry for a sales visit. The date and time are picked into two
 * TextViews through Constant.pickDate and Constant.pickTime, while the type, prefilled from the
 * intent, and the task are typed. Save requires all four values, joins the date and time into one
 * value and posts it with the visit id and the stored employee id through Constant.postForm.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Files an official business (OB) for a sales visit. Extras: SvId, ClientName and ObTypeX, the
 * type of the visit's last OB, which fills the type field.
 */
public class MakeOBActivity extends AppCompatActivity implements View.OnClickListener {
    String strSalesId, strClientName;
    private TextView txtObDate, txtObTime;
    private EditText edtObType, edtTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_ob);
        strSalesId = getIntent().getStringExtra("SvId");
        strClientName = getIntent().getStringExtra("ClientName");
        ((TextView) findViewById(R.id.id_txt_name)).setText(strClientName);
        txtObDate = findViewById(R.id.id_obDate);
        txtObTime = findViewById(R.id.id_obTime);
        edtObType = findViewById(R.id.id_obType);
        // A null or empty extra leaves the type field empty, so the user must type a type before
        // saving.
        edtObType.setText(getIntent().getStringExtra("ObTypeX"));
        edtTask = findViewById(R.id.id_task);
        txtObDate.setOnClickListener(this);
        txtObTime.setOnClickListener(this);
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_obDate:
                Constant.pickDate(this, txtObDate);
                break;
            case R.id.id_obTime:
                Constant.pickTime(this, txtObTime);
                break;
            case R.id.id_save:
                String strObType = edtObType.getText().toString().trim();
                String strTask = edtTask.getText().toString().trim();
                // The date and time are empty until a picker has written to them; the type and
                // task are checked after trimming, so whitespace alone is refused.
                if (TextUtils.isEmpty(txtObDate.getText()) || TextUtils.isEmpty(txtObTime.getText()) || strObType.isEmpty() || strTask.isEmpty()) {
                    Toast.makeText(this, "Please enter the date, time, type and task", Toast.LENGTH_SHORT).show();
                } else {
                    String strEmpId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constant.TAG_EmployeeId, null);
                    Constant.postForm(this, ConfigApi.API_SALESVISIT_OB_CREATE, Constant.TAG_SalesVisit, strSalesId, Constant.TAG_EmpId, strEmpId,
                            Constant.TAG_ObDate, txtObDate.getText() + "T" + txtObTime.getText() + ":00", Constant.TAG_ObType, strObType, Constant.TAG_Task, strTask);
                }
                break;
        }
    }
}
