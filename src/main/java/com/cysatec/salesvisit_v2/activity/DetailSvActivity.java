/*
 * Shows the details of one sales visit and links to its update, OB and expense screens. init()
 * reads the visit id, client data and status from the launching intent and builds the Retrofit
 * service, then getSalesDetail checks connectivity before fetching the visit. The detail panel
 * stays hidden until a 200 response is parsed into the address, date, time and status views. The
 * same parse fills strRemark, strIsUpdate and the two JSON arrays that the click handlers later
 * pass on. Those handlers act only when the intent status is "Approved" and the needed field has
 * been filled.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.APICallInterface;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailSvActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Most of these come from intent extras; strRemark and strIsUpdate are filled only from the
     * detail response.
     */
    String strSalesId,strClientName,strSvStatus,strClientId,strIsUpdate,strObType,strExstatus,strRemark;
    Context context;
    private FloatingActionButton fab;
    private LinearLayout llDetail;
    /**
     * Read from the "Position" extra, 0 when absent; nothing else in this class reads it.
     */
    int intPosition;
    private ImageView imgBack;
    private TextView txtCompMain,txtUpdate,txtOb,txtRemb,txtAddress,txtStatus,txtDate,txtTime;
    private APICallInterface service;
    private Retrofit retrofit;
    private String baseUrl;
    /**
     * HTTP status of the most recent detail response, compared against
     * Constant.SUCCESSRESPONSECODE.
     */
    private int mStatusCode;
    Call<ResponseBody> call = null;
    /**
     * Starts true and is never changed here, so every detail call opens the loading dialog.
     */
    boolean progressenabled = true;
    /**
     * The response's "ObList" and "Expenses" arrays; both are null until a 200 response parses
     * that far.
     */
    JSONArray obarrayList,exarrayList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svdetail);
        context = this;
        // init() must run first: it sets strSalesId from the intent and creates the service that
        // the detail call uses.
        init();
        getSalesDetail(strSalesId);
    }

    private void init() {
        txtCompMain = findViewById(R.id.id_txt_name);
        imgBack = findViewById(R.id.id_back);
        txtUpdate = findViewById(R.id.id_update);
        txtOb = findViewById(R.id.id_Ob);
        txtRemb = findViewById(R.id.id_upReimb);
        txtAddress = findViewById(R.id.id_address);
        txtStatus = findViewById(R.id.id_svStatus);
        txtDate = findViewById(R.id.id_svDate);
        txtTime = findViewById(R.id.id_svTime);
        fab = findViewById(R.id.fab);
        llDetail = findViewById(R.id.id_detail);
        // INVISIBLE keeps the panel's layout space while hiding it until a response has been
        // parsed.
        llDetail.setVisibility(View.INVISIBLE);

        baseUrl = ConfigApi.URL_BASE_SERVER;
        // Built on the shared OkHttp client from Constant, so calls here use whatever settings
        // that client carries.
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(Constant.client).build();
        service = retrofit.create(APICallInterface.class);

        strSalesId = getIntent().getStringExtra("SvId");
        strClientName = getIntent().getStringExtra("ClientName");
        strClientId = getIntent().getStringExtra("ClientId");
        strSvStatus = getIntent().getStringExtra("Status");
        intPosition = getIntent().getIntExtra("Position",0);
        strObType = getIntent().getStringExtra("ObType");
        strExstatus = getIntent().getStringExtra("ExStatus");

        txtCompMain.setText(strClientName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab:
                // The new-entry screen replaces this one; finishing means Back from it does not
                // return here.
                startActivity(new Intent(this,NewSalesVisitEntry.class));
                finish();
                break;
            case R.id.id_back:
                finish();
                break;
            case R.id.id_update://Update Entry
                // strSvStatus is the status from the intent, not from the server. IsUpdated is
                // kept as the server's text, so only the exact string "false" allows an update.
                // strIsUpdate stays null until a 200 response has parsed as far as "IsUpdated",
                // and the tap then does nothing.
                if(strSvStatus.contentEquals("Approved")) {
                    if (strIsUpdate == null) break;
                    if (strIsUpdate.contentEquals("false")){
                        //update
                        Intent intent = new Intent(context, UpdateEntryActivity.class);
                        intent.putExtra("SvId", strSalesId);
                        intent.putExtra("ClientName", strClientName);
                        intent.putExtra("remark", strRemark);
                        startActivity(intent);
                    }else {
                        // Any IsUpdated value other than "false" lands here and shows the saved
                        // remark.
                        Constant.alertbox(context,"REMARK: "+strRemark,"Already Updated!");
                    }
                }else {
                    Snackbar.make(findViewById(android.R.id.content), "SV is not approved", Snackbar.LENGTH_LONG).show();
                }

                break;
            case R.id.id_Ob://OB  List
                if(strSvStatus.contentEquals("Approved")) {
                    if (obarrayList == null) break;

                    Intent intent = new Intent(context, OBListActivity.class);
                    intent.putExtra("SvId", strSalesId);
                    intent.putExtra("ClientName", strClientName);
                    intent.putExtra("ObTypeX", strObType);

                    Bundle args = new Bundle();
                    // The OB array goes across as JSON text and the list screen parses it again.
                    // obarrayList is set only after a 200 response has parsed as far as "ObList";
                    // until then the tap does nothing.
                    args.putString("OBArray", obarrayList.toString());
                    intent.putExtras(args);

                    context.startActivity(intent);
                }else {
                    Snackbar.make(findViewById(android.R.id.content), "SV is not approved", Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.id_upReimb://Expense List
                if(strSvStatus.contentEquals("Approved")) {
                    if (exarrayList == null) break;

                    Intent intent = new Intent(context, ExpenseListActivity.class);
                    intent.putExtra("SvId", strSalesId);
                    intent.putExtra("ClientName", strClientName);
                    intent.putExtra("ClientId", strClientId);

                    Bundle args = new Bundle();
                    // ExpenseListActivity reads "ExArray" and parses it with Gson. exarrayList is
                    // set only after a 200 response has parsed as far as "Expenses"; until then
                    // the tap does nothing.
                    args.putString("ExArray", exarrayList.toString());
                    intent.putExtras(args);

                    context.startActivity(intent);
                }else {
                    Snackbar.make(findViewById(android.R.id.content), "SV is not approved", Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void getSalesDetail(String strSalesId) {
        // Listeners are attached or removed according to connectivity at this moment, so while
        // offline even the back arrow ignores taps until a Retry succeeds.
        if (Constant.isDeviceOnline(context)){

            imgBack.setOnClickListener(this);
            txtUpdate.setOnClickListener(this);
            txtOb.setOnClickListener(this);
            txtRemb.setOnClickListener(this);
            fab.setOnClickListener(this);
            callDetailApi (strSalesId);//API Call
        }else {
            imgBack.setOnClickListener(null);
            txtUpdate.setOnClickListener(null);
            txtOb.setOnClickListener(null);
            txtRemb.setOnClickListener(null);
            fab.setOnClickListener(null);
            networkCheck();
        }
    }

    private void callDetailApi(String strSalesId) {
        if (progressenabled) {
            Constant.showDialog(DetailSvActivity.this,"Loading");
        }
        // The query is built by plain concatenation: svId "42" gives the base URL, then the detail
        // path, then "?svId=42".
        String url = baseUrl+ ConfigApi.API_SALESVISIT_DETAIL+"?svId="+strSalesId;
        Log.e("URL",url);
        Call<ResponseBody> call = service.callAPI(url);//Sales visit detail
        // enqueue runs the request off the main thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the views can be updated there directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mStatusCode = response.code();
                // Only 200 is parsed. 204, 500 and any other status just close the loading dialog.
                if(mStatusCode == Constant.SUCCESSRESPONSECODE) {
                    try {
                        // The body can be read only once, so it is turned into one JSONObject and
                        // every field is taken from that.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Log.e("ZAQ",""+jsonObject);
                        Log.e("UPDATE",""+jsonObject.toString());
                        llDetail.setVisibility(View.VISIBLE);
                        // Each getString or getJSONArray throws JSONException when its key is
                        // missing, and the fields after it are then skipped. Because a bad date is
                        // parsed before "IsUpdated", "ObList" and "Expenses" are read, it leaves
                        // all three unset, and the update, OB and expense taps do nothing.
                        strRemark = jsonObject.getString("Remarks");
                        String strAddress = jsonObject.getString("Address");
                        txtAddress.setText(strAddress);

                        String dates = jsonObject.getString("Date");

                        // The pattern parses from the start of the text and ignores anything after
                        // the seconds. The output has a two-digit day, a short month name in the
                        // default locale and a four-digit year, for example "05-Mar-" plus the
                        // year.
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//Transfer date
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        String outDate = simpleDateFormat.format(simpleDateFormat1.parse(dates));
                        txtDate.setText(": "+outDate);

                        String strStartTime = jsonObject.getString("TimeStart");
                        String strEndTime = jsonObject.getString("TimeEnd");

                        strIsUpdate = jsonObject.getString("IsUpdated");

                        // Start and end times are shown exactly as the server sent them, with no
                        // reformatting.
                        txtTime.setText(": "+strStartTime +" - "+strEndTime);
                        txtStatus.setText(": "+strSvStatus);

                        // The colour follows the intent's status; any value other than these three
                        // keeps the layout's default colour.
                        switch (strSvStatus){
                            case "Approved":
                                txtStatus.setTextColor(getResources().getColor(R.color.colorGreenDark));
                                break;
                            case "Declined":
                                txtStatus.setTextColor(getResources().getColor(R.color.colorRed));
                                break;
                            case "Pending":
                                txtStatus.setTextColor(getResources().getColor(R.color.colorAccent));
                                break;
                        }

                        obarrayList = jsonObject.getJSONArray("ObList");

                        exarrayList = jsonObject.getJSONArray("Expenses");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reached whether or not the parse threw, so the loading dialog always closes
                    // after a 200.
                    Constant.dismissDialog();
                }else {
                    Constant.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures that are not IOException only close the dialog and show nothing.
                Constant.dismissDialog();
                // A network failure (timeout, refused connection, unknown host) shows an alert.
                if (t instanceof IOException) {
                    Constant.alertbox(DetailSvActivity.this, getString(R.string.str_networkmessage), getString(R.string.str_networktitlemessage));
                }
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so Retry is the only way out. Retry re-runs the connectivity
     * check with the strSalesId field, and each retry made while still offline opens another
     * alert.
     */
    private void alertboxNetwork(final Context context, final String mMessage, final String mTitle) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(mTitle);
        builder1.setMessage(mMessage);
        builder1.setCancelable(false);
        builder1.setPositiveButton("Retry",
                (dialog, id) -> {
                    getSalesDetail(strSalesId);
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    private void networkCheck() {
        alertboxNetwork(DetailSvActivity.this, getString(R.string.str_networkmessage), getString(R.string.str_networktitlemessage));
    }

}
