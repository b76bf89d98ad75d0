/*
 * Shows the signed-in employee's sales visits as a list, under a header filled from values saved
 * in default shared preferences: name, shift times, time-in, attendance status and photo. onCreate
 * runs init, which finds the views, builds the Retrofit service and fills the header, and then
 * setList, which either requests the list or shows a retry alert when the device is offline. The
 * response's JSON array is turned by Gson into SalesVisitModel items held in salesList and handed
 * to a RecyclerAdapter. Two nested date-picker fragments write the static strStartDate and
 * strEndDate that the request URL reads, so a date filter takes effect only on the next setList
 * call.
 */
package com.cysatec.salesvisit_v2.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.adapter.RecyclerAdapter;
import com.cysatec.salesvisit_v2.component.model.SalesVisitModel;
import com.cysatec.salesvisit_v2.utils.APICallInterface;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;
import com.cysatec.salesvisit_v2.utils.DividerItemDecoration;
import com.cysatec.salesvisit_v2.utils.ImageLoadTask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One instance serves as the click listener for every clickable view, and onClick tells them apart
 * by view id.
 */
public class MainListActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView imgProfile;
    private LinearLayout imgBack, llFilter;
    private TextView txtCompMain, txtNoRecord;
    private LinearLayout llHead;
    private ImageView imgSync, imgAttedance, imgFilter;
    private RecyclerView recyclerView;
    TextView txtEmp, txtTimeSchedule, txtTimAttedance, txtAttend, txtFilter;
    LinearLayoutManager layout_manager;
    Context context;
    String strImei, strEmpId, strStatus, strImgUrl, strTimIn, strTimOut, strEmpName, strShiftIn, strShiftOut;
    RecyclerAdapter adapter;
    private FloatingActionButton fab;
    /**
     * Public and static, and assigned again in each init, so it holds the default preferences read
     * by the most recently created instance.
     */
    public static SharedPreferences sharePrefs;
    List<SalesVisitModel> salesList;
    /**
     * Static so the static nested picker fragments, which hold no reference to this activity, can
     * write the picked dates into them; each init points them at the views of the current layout.
     */
    static TextView txtStartDate, txtEndDate;
    String newDateStr,strDate="";
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar mDate = null;
    /**
     * callListApi shows the loading dialog only while this is true.
     */
    boolean progressenabled = true;
    private LinearLayout llBackGround;
    private Retrofit retrofit = null;
    private APICallInterface service;
    /**
     * Empty until a date is picked and again after clearFilter; while empty the request still
     * carries the parameter, with no value.
     */
    static String strEndDate = "";
    static String strStartDate = "";
    Calendar dateSelected = Calendar.getInstance();
    private String baseUrl;
    /**
     * Holds the HTTP status of the latest list response, which chooses the branch taken in
     * onResponse.
     */
    private int mStatusCode;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        setList();
    }


    /*Initialization of all found id's with value*/
    private void init() {
        // Kept so setList can pass it to Constant.isDeviceOnline.
        context = this;
        txtCompMain = findViewById(R.id.id_txt_name);
        txtCompMain.setText(R.string.app_name);
        llHead = findViewById(R.id.id_head);
        imgBack = findViewById(R.id.id_back);
        imgBack.setVisibility(View.GONE);
        imgSync = findViewById(R.id.id_sync);
        llBackGround = findViewById(R.id.id_ll_bg);
        imgProfile = findViewById(R.id.profilePic);
        imgSync.setVisibility(View.VISIBLE);
        imgFilter = findViewById(R.id.id_filter);
        imgFilter.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyle_view);
        txtNoRecord = findViewById(R.id.id_no_detail);
        txtEmp = findViewById(R.id.id_Empname);
        txtTimeSchedule = findViewById(R.id.id_shiftTime);
        txtTimAttedance = findViewById(R.id.id_attenTime);
        txtAttend = findViewById(R.id.id_txtAtten);
        fab = findViewById(R.id.fab);
        llFilter = findViewById(R.id.if_filter_ll);
        llFilter.setVisibility(View.GONE);
        txtStartDate = findViewById(R.id.id_startDate);
        txtEndDate = findViewById(R.id.id_EndDate);
        txtFilter = findViewById(R.id.id_txtfilter);
        /*vertical list layout*/
        layout_manager = new LinearLayoutManager(MainListActivity.this);
        /*set recyclerview layout manager*/
        recyclerView.setLayoutManager(layout_manager);
        /*set recyclerview divider object*/
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        /*default shared preferences*/
        sharePrefs = PreferenceManager.getDefaultSharedPreferences(this);
        baseUrl = ConfigApi.URL_BASE_SERVER;
        salesList = new ArrayList<>();
        // No converter factory is added, so calls return a raw ResponseBody that callListApi
        // parses by hand.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(Constant.client)
                .build();
        service = retrofit.create(APICallInterface.class);
        // Every key is read with a null default, so these values must have been saved before this
        // activity starts.
        strImei = sharePrefs.getString("Imei", null);
        strEmpId = sharePrefs.getString("EmployeeId", null);
        strEmpName = sharePrefs.getString("EmployeeName", null);
        String timeIn = sharePrefs.getString("TimeIn", null);
        String timeOut = sharePrefs.getString("TimeOut", null);
        String shiftIn = sharePrefs.getString("ShiftIn", null);
        String shiftOut = sharePrefs.getString("ShiftOut", null);
        strStatus = sharePrefs.getString("Status", null);
        strImgUrl = sharePrefs.getString("PhotoUrl", null);
        strTimIn = Constant.getFormattedTime(timeIn);
        strTimOut = Constant.getFormattedTime(timeOut);
        strShiftIn = Constant.getFormattedTime(shiftIn);
        strShiftOut = Constant.getFormattedTime(shiftOut);
        // Only the exact text "Present" gives green text on a green oval; any other status, such
        // as "Absent", gives red text on a red oval.
        if (strStatus.contentEquals("Present")) {
            txtAttend.setTextColor(Color.parseColor("#2ea530"));
            txtAttend.setText(strStatus);
            llBackGround.setBackground(getResources().getDrawable(R.drawable.oval_green));
        } else {
            txtAttend.setTextColor(Color.parseColor("#ef0707"));
            txtAttend.setText(strStatus);
            llBackGround.setBackground(getResources().getDrawable(R.drawable.oval_red));
        }
        txtEmp.setText(strEmpName);
        txtTimeSchedule.setText("Sched: "+strShiftIn + " - " + strShiftOut);
        // A null formatted time-in shows the --:-- placeholder in place of a time.
        if (strTimIn == null)
            txtTimAttedance.setText("Time In: " + "--:--");
        else
            txtTimAttedance.setText("Time In: " + strTimIn);
        // Loads the saved photo URL into the round profile image.
        new ImageLoadTask(strImgUrl, imgProfile).execute();
        mDate = Calendar.getInstance();
        formatter.format(mDate.getTime());
        // Today's date in the yyyy-MM-dd pattern set on formatter.
        newDateStr = formatter.format(mDate.getTime());
        // All six listeners point to this activity, so onClick must have a case for each of these
        // view ids.
        fab.setOnClickListener(this);
        imgSync.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        txtStartDate.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        txtFilter.setOnClickListener(this);
    }

    private void setList() {
        // When offline, no request is made; the Retry button in the alert calls setList again, so
        // the check repeats until the device is online.
        if (Constant.isDeviceOnline(context)) {
            callListApi();
        } else {
            alertboxNetwork(MainListActivity.this, getString(R.string.str_networkmessage), getString(R.string.str_networktitlemessage));
        }
    }

    /*Retrofit call for the sales visit list */
    private void callListApi() {
        if (progressenabled) {
            // Each branch of onResponse and onFailure dismisses this dialog, so every finished
            // call closes it.
            Constant.showDialog(MainListActivity.this, "Loading");
        }
        // With no filter and EmpId 7, the query part is "?EmpId=7&&StartDate=&&EndDate="; after
        // both pickers it carries the two converted dates.
        final String url = baseUrl + ConfigApi.API_SALESVISIT_LIST + "?EmpId=" + strEmpId + "&&StartDate=" + strStartDate + "&&EndDate=" + strEndDate;
        Log.e("URL", url);
        Call<ResponseBody> call = service.callAPI(url);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can change views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseRetro) {
                mStatusCode = responseRetro.code();
                Log.e("STATUS_CODE", "" + mStatusCode);
                if (mStatusCode == Constant.SUCCESSRESPONSECODE) {
                    try {

                        // If the body cannot be read or is not a JSON array, the exception is
                        // caught before clear runs, so salesList keeps the items from the previous
                        // load.
                        JSONArray salesArry = new JSONArray(responseRetro.body().string());
                        Log.e("MAIN_LIST", salesArry + "");
                        /*convert the JSON array into a List<SalesVisitModel> object*/
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<SalesVisitModel> for Gson, which erasure would otherwise lose.
                        List<SalesVisitModel> salesList1 = gson.fromJson(salesArry.toString(), new TypeToken<List<SalesVisitModel>>() {
                        }.getType());
                        // Clearing and refilling keeps the same list object, so a single salesList
                        // instance backs each adapter built from it.
                        salesList.clear();
                        salesList.addAll(salesList1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A fresh adapter is built and set on every load that has items, replacing the
                    // one set before.
                    if (salesList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        txtNoRecord.setVisibility(View.GONE);
                        adapter = new RecyclerAdapter(MainListActivity.this, salesList, recyclerView);
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    Constant.dismissDialog();
                } else if (mStatusCode == Constant.FAILURERESPONSECODE) {
                    // No content: the list empties and shows the no-record text.
                    salesList.clear();
                    recyclerView.setVisibility(View.GONE);
                    txtNoRecord.setVisibility(View.VISIBLE);
                    Constant.dismissDialog();
                } else {
                    // 500 or any other status only closes the loading dialog.
                    Constant.dismissDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Constant.dismissDialog();
                // A network failure (timeout, refused connection, unknown host) offers the retry
                // alert.
                if (t instanceof IOException) {
                    resumeNetworkAlert();
                }

            }
        });
    }

    private void resumeNetworkAlert() {
        alertboxNetwork(MainListActivity.this, getString(R.string.str_networkmessage), getString(R.string.str_networktitlemessage));
    }



    /*Click handler for all the views*/
    @Override
    public void onClick(View v) {
        // Each case ends in break, so one click runs a single action.
        switch (v.getId()) {
            case R.id.fab:
                Intent enty = new Intent(MainListActivity.this, NewSalesVisitEntry.class);
                startActivity(enty);
                break;
            case R.id.id_sync:
                // Syncing while the filter panel is open also hides it and clears both dates, so
                // the reload fetches the unfiltered list.
                if (llFilter.getVisibility() == View.VISIBLE) {
                    llFilter.setVisibility(View.GONE);
                    clearFilter();
                }
                setList();
                break;
            case R.id.id_filter:
                // The filter icon toggles the panel: closing it clears the dates and reloads,
                // while opening it only shows the panel and sends no request.
                if (llFilter.getVisibility() == View.VISIBLE) {
                    llFilter.setVisibility(View.GONE);
                    clearFilter();
                    setList();
                } else
                    llFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.id_startDate:
                showStartDatePickerDialog();
                break;
            case R.id.id_EndDate:
                showToDatePickerDialog();
                break;
            // Applies the filter with whatever dates are set; if only one was picked, the other
            // parameter goes out empty.
            case R.id.id_txtfilter:
                setList();
                break;
        }

    }

    private void clearFilter() {
        // Resets the labels to placeholder text. The end picker parses the start label, and
        // opens on today with no minimum while it holds no date.
        strStartDate = "";
        strEndDate = "";
        txtStartDate.setText("START DATE");
        txtEndDate.setText("END DATE");
    }

    private void showToDatePickerDialog() {
        DialogFragment newFragment = new ToDatePickerFragment();
        // Both pickers are shown under the same fragment tag.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void showStartDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void updateLabel() {

    }

    /*End date picker; minimum date is the day after the start date*/
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A picked start label holds the d-M-yyyy text written by
            // DatePickerFragment.onDateSet, so the split gives day, month and year at indexes 0, 1
            // and 2.
            String str = txtStartDate.getText().toString().trim();
            // Placeholder text such as "END DATE" or "START DATE" holds no dash, so the split
            // yields one part and the no-minimum branch below is taken.
            String[] separated = str.split("-");
            if (separated.length < 3) {
                // No start date picked yet: open on today with no minimum date.
                final Calendar c = Calendar.getInstance();
                return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }
            int year = Integer.parseInt(separated[2]);
            int month = Integer.parseInt(separated[1]);
            int day = Integer.parseInt(separated[0]);
            // The label carries a 1-based month and DatePickerDialog expects a 0-based one, so
            // label month 3 becomes 2.
            month = month - 1;
            Calendar cal = Calendar.getInstance();
            // Calendar is lenient by default, so day + 1 past the month's end rolls over: a label
            // with day 31 and month 1 gives month 0, day 32, which becomes the first of February.
            cal.set(year,month,day +1);
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dD= new DatePickerDialog(getActivity(), this, year, month, day);
            dD.getDatePicker().setMinDate(cal.getTimeInMillis());
            return dD;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker reports months from 0, so month index 2 with day 5 builds the label
            // "5-3-" followed by the year, with no zero padding.
            int monyt = month+1;
            String strdateEnd = day + "-" + monyt + "-" + year;
            txtEndDate.setText(strdateEnd);
            // The stored value comes from the label through Constant.changeDateFormatYMD and is
            // what the request sends as EndDate.
            strEndDate = Constant.changeDateFormatYMD(txtEndDate.getText().toString());
        }
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            // With no minimum or maximum set, any date can be picked as the start.
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            int monyt = month+1;
            // Written as day-month-year, the same shape ToDatePickerFragment splits on "-" to read
            // the start date back.
            String strdateStart = day + "-" + monyt + "-" + year;
            txtStartDate.setText(strdateStart);
            // The stored value comes from the label through Constant.changeDateFormatYMD and is
            // what the request sends as StartDate.
            strStartDate = Constant.changeDateFormatYMD(txtStartDate.getText().toString());
        }
    }

    /*Confirm before exiting*/
    @Override
    public void onBackPressed() {
        // Back does not leave at once: Yes finishes the activity, and No has a null listener, so
        // it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Sales Visit")
                .setMessage("Are you sure to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainListActivity.this.finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    /*Network Status then show error and provide retry functionality to regain*/
    private void alertboxNetwork(Context context, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so Back or an outside touch cannot close it; Retry is the only way out,
        // and it calls setList, which can raise a new alert if the device is still offline or the
        // request fails again.
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setList();
            }
        });
        AlertDialog alert1 = builder.create();
        alert1.show();
    }
}
