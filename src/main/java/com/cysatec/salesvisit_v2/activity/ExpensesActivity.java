/*
 * Files an expense against a sales visit. The visit id, client name and client id come from the
 * launching intent. When the device is online, the account types are fetched from the server into
 * the spinner. On save, the amount and a selected type are required, and then every field is sent
 * through Constant.postForm together with the employee id that LoginActivity stored in the default
 * SharedPreferences. Until the types arrive, or when fetching them fails, the spinner has no
 * selection, so every save is refused.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.adapter.SpinnerHelper;
import com.cysatec.salesvisit_v2.utils.APICallInterface;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Files an expense for a sales visit. Extras: SvId, ClientName and ClientId. The account types
 * come from the server.
 */
public class ExpensesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept so that the anonymous Retrofit callback below can reach the activity as a Context.
     */
    Context context;
    String strSalesId, strClientName, strClientId;
    private Spinner spnAccType;
    private EditText edtAmount, edtVendorTin, edtReceipt, edtDescription;
    private APICallInterface service;
    private String baseUrl;

    /**
     * The wrap must happen here because attachBaseContext runs before onCreate, so the layout
     * inflated by setContentView already uses the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);
        context = this;
        // A missing extra gives null: the name then shows blank, and the ids reach postForm as
        // null.
        strSalesId = getIntent().getStringExtra("SvId");
        strClientName = getIntent().getStringExtra("ClientName");
        strClientId = getIntent().getStringExtra("ClientId");
        ((TextView) findViewById(R.id.id_txt_name)).setText(strClientName);
        spnAccType = findViewById(R.id.id_accType);
        edtAmount = findViewById(R.id.id_amount);
        edtVendorTin = findViewById(R.id.id_vendorTin);
        edtReceipt = findViewById(R.id.id_receipt);
        edtDescription = findViewById(R.id.id_description);
        findViewById(R.id.id_back).setOnClickListener(this);
        findViewById(R.id.id_save).setOnClickListener(this);
        baseUrl = ConfigApi.URL_BASE_SERVER;
        // callAPI is handed a full URL, which is why baseUrl is prepended again in
        // callAccountTypeApi even though the builder already has it.
        service = new Retrofit.Builder().baseUrl(baseUrl).client(Constant.client).build().create(APICallInterface.class);
        // The offline case only alerts and offers no retry, so the spinner stays empty until the
        // screen is reopened.
        if (Constant.isDeviceOnline(context)) {
            callAccountTypeApi();
        } else {
            Constant.alertbox(context, getString(R.string.str_networkmessage), getString(R.string.str_networktitlemessage));
        }
    }

    /*Retrofit call for the account types of the spinner*/
    private void callAccountTypeApi() {
        // Shown before the enqueue; onResponse and onFailure each dismiss it, so every outcome
        // closes it.
        Constant.showDialog(context, "Loading");
        service.callAPI(baseUrl + ConfigApi.API_SALESVISIT_EXPENSES_TYPE).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any other status skips parsing, leaving the spinner without an adapter, but
                // still falls through to the dismiss below.
                if (response.code() == Constant.SUCCESSRESPONSECODE) {
                    try {
                        // The body is read as a string only once and must be a JSON object holding
                        // the type array under the list tag. An array of three objects becomes
                        // three spinner entries, kept in server order.
                        JSONArray typeArray = new JSONObject(response.body().string()).getJSONArray(Constant.TAG_accTypeList);
                        List<SpinnerHelper> typeList = new ArrayList<>();
                        for (int i = 0; i < typeArray.length(); i++) {
                            JSONObject type = typeArray.getJSONObject(i);
                            // getString throws JSONException on an entry that lacks either key, so
                            // a single bad entry drops the whole list: the catch runs before
                            // setAdapter and the spinner stays empty.
                            typeList.add(new SpinnerHelper(type.getString(Constant.TAG_AccountTypeId), type.getString(Constant.TAG_AccountType)));
                        }
                        ArrayAdapter<SpinnerHelper> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, typeList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnAccType.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Both exceptions are caught above, so this line is reached on every response,
                // parsed or not.
                Constant.dismissDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Constant.dismissDialog();
                // Other failures, such as conversion errors, only close the dialog, with no
                // message.
                if (t instanceof IOException) {
                    Constant.alertbox(context, getString(R.string.str_networkmessage), getString(R.string.str_networktitlemessage));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_save:
                // Null while the spinner has no adapter or an empty list, which the check below
                // turns into the same refusal as a missing amount.
                SpinnerHelper accType = (SpinnerHelper) spnAccType.getSelectedItem();
                String strAmount = edtAmount.getText().toString().trim();
                // The amount is checked only for emptiness and sent as typed after trimming, for
                // example "75.50".
                if (strAmount.isEmpty() || accType == null) {
                    Toast.makeText(this, "Please enter the amount and account type", Toast.LENGTH_SHORT).show();
                } else {
                    // Null if no login has stored an employee id; it is passed on as is.
                    String strEmpId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constant.TAG_EmployeeId, null);
                    // Arguments after the endpoint alternate key and value. The vendor TIN,
                    // receipt and description are optional and are sent even when they are empty
                    // strings.
                    Constant.postForm(this, ConfigApi.API_SALESVISIT_EXPENSES_CREATE, Constant.TAG_SalesVisit, strSalesId, Constant.TAG_ContactId, strClientId,
                            Constant.TAG_EmpId, strEmpId, Constant.TAG_AccountTypeId, accType.getId(), Constant.TAG_Amount, strAmount,
                            Constant.TAG_VendorTIN, edtVendorTin.getText().toString().trim(), Constant.TAG_Receipt, edtReceipt.getText().toString().trim(),
                            Constant.TAG_Description, edtDescription.getText().toString().trim());
                }
                break;
        }
    }
}
