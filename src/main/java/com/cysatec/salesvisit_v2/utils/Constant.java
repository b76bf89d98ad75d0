/*
 * Gathers app-wide helpers: JSON key names and message texts, one shared OkHttp client that stamps
 * every request with an AppKey header, a single static progress dialog, permission and
 * connectivity checks, geocoding, date and time formatting and pickers, clipboard copy, and
 * postForm. postForm ties most of them together. It builds JSON from key/value pairs, checks
 * isDeviceOnline, and shows the shared dialog. It then sends through the client with
 * APICallInterface, dismisses the dialog in either callback and reports the server's message. The
 * dialog, toast and picker helpers touch the UI, so they must be called on the main thread with a
 * context that can show windows.
 */
package com.cysatec.salesvisit_v2.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatec.salesvisit_v2.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public class Constant {

    /**
     * HTTP status values for comparing with a response code: 200 OK, 204 No Content and 500
     * Internal Server Error.
     */
    public static final int SUCCESSRESPONSECODE = 200;
    public static final int FAILURERESPONSECODE = 204;
    public static final int INTERNALERRORRESPONSECODE = 500;

    /**
     * JSON key lookups are case-sensitive, so TAG_SvId and TAG_svId select different fields.
     * JsonParse reads TAG_ContactId and TAG_Name, and postForm reads TAG_message and TAG_IsValid.
     */
    public static final String TAG_SalesOrderId = "SalesOrderId";
    public static final String TAG_result = "result";
    public static final String TAG_IsValid = "IsValid";
    public static final String TAG_message = "message";
    public static final String TAG_ClientId = "ClientId";
    public static final String TAG_ClientName = "ClientName";
    public static final String TAG_ContactName = "ContactName";
    public static final String TAG_Description = "Description";
    public static final String TAG_ContactId = "ContactId";
    public static final String TAG_accTypeList = "accTypeList";
    public static final String TAG_contactList = "contactList";
    public static final String TAG_Id = "Id";
    public static final String TAG_Address = "Address";
    public static final String TAG_EmpId = "EmpId";
    public static final String TAG_EmployeeId = "EmployeeId";
    public static final String TAG_POSITION = "Position";
    public static final String TAG_Version = "Version";

    public static final String TAG_PASS_LIST = "passList";
    public static final String TAG_Pending = "Pending";
    public static final String TAG_Approved = "Approved";
    public static final String TAG_Declined = "Declined";
    public static final String TAG_Paid = "Paid";

    public static final String TAG_IMEI = "imei";
    public static final String TAG_Date = "Date";
    public static final String TAG_SvDate = "SvDate";
    public static final String TAG_StartDate = "StartDate";
    public static final String TAG_TimeStart = "TimeStart";
    public static final String TAG_StartTime = "StartTime";
    public static final String TAG_EndTime = "EndTime";
    public static final String TAG_EndDate = "EndDate";
    public static final String TAG_TimeIn = "TimeIn";
    public static final String TAG_ShiftIn = "ShiftIn";
    public static final String TAG_ShiftOut = "ShiftOut";
    public static final String TAG_TimeEnd = "TimeEnd";
    public static final String TAG_TimeOut = "TimeOut";
    public static final String TAG_EmployeeName = "EmployeeName";
    public static final String TAG_SvId = "SvId";
    public static final String TAG_svId = "svId";
    public static final String TAG_PhotoUrl = "PhotoUrl";
    public static final String TAG_CustomerName = "CustomerName";
    public static final String TAG_Name = "Name";
    public static final String TAG_Code = "Code";
    public static final String TAG_Remarks = "Remarks";
    public static final String TAG_Status = "Status";
    public static final String TAG_ExpensesList = "Expenses";
    public static final String TAG_EmployeeInfo = "EmployeeInfo";
    public static final String TAG_ObTypeX = "ObTypeX";
    public static final String TAG_Task = "Task";
    public static final String TAG_ObType = "ObType";
    public static final String TAG_ObDate = "ObDate";

    public static final String TAG_ExStatus = "ExStatus";
    public static final String TAG_AccountType = "AccountType";
    public static final String TAG_AccountTypeId = "AccountTypeId";
    public static final String TAG_Amount = "Amount";
    public static final String TAG_Receipt = "Receipt";
    public static final String TAG_VendorTIN = "VendorTIN";

    public static final String TAG_Client = "Client";
    public static final String TAG_IsUpdated = "IsUpdated";
    public static final String TAG_IsApplied = "IsApplied";
    public static final String TAG_SalesVisit = "SalesVisitId";
    public static final String TAG_ObList = "ObList";
    public static final String TAG_IsApproved = "IsApproved";
    public static final String TAG_IsPending = "IsPending";
    public static final String TAG_IsDeclined = "IsDeclined";

    public static final String TAG_Remark = "remark";
    public static final String TAG_Imei = "Imei";

    public static final String TAG_IsLOGIN = "IsLogin";

    /**
     * Used as the starting value for strings built here, such as the geocoded address, and as the
     * progress dialog's empty title.
     */
    public static final String TAG_Empty = "";
    /**
     * postForm shows this as a toast when a reply arrives but cannot be read.
     */
    public static final String TAG_Server_ISSUE = " Server under maintanance! Tryagain later ";


/**
 * Request code passed to requestPermissions. The Activity's onRequestPermissionsResult receives
 * the same number back and uses it to recognise the answer to this request.
 */
public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
/**
 * The one progress dialog for the whole app: showDialog replaces it and dismissDialog closes it.
 * Being static, it keeps its Context reachable until it is replaced.
 */
public static ProgressDialog pDialog;


/**
 * Connect, read and write each give up after 10 seconds, so a stalled server ends in Retrofit's
 * onFailure instead of waiting indefinitely.
 */
public static   OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Rebuilds the request with AppKey added. header() replaces any earlier AppKey
                // value, and the method and body are passed back unchanged so POST bodies still go
                // out.
                Request newRequest = request.newBuilder()
                        .header("AppKey","YOUR_APP_KEY")
                        .method(request.method(), request.body())
                        .build();
                // Sends the rebuilt request down the chain, not the original one.
                return chain.proceed(newRequest);
            }
        })
        .build();

/**
 * Returns true when reading external storage is already allowed, or when the device is below
 * Android 6 (API 23), where permissions are granted at install. Otherwise it starts a request and
 * returns false at once. The user's answer arrives later in the Activity callback with code 123,
 * so the caller must act again from there. context must be an Activity, or the casts throw
 * ClassCastException.
 */
public static boolean checkPermission(final Context context)
{
    int currentAPIVersion = Build.VERSION.SDK_INT;
    if(currentAPIVersion>=Build.VERSION_CODES.M)
    {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // True after an earlier denial. The request is then made only when the user taps yes;
            // because the dialog is cancelable, dismissing it asks nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                // No explanation is due, so the system prompt is requested directly. If the user
                // chose not to be asked again, the system denies without showing anything.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
            // Returns false even though a request may now be pending, because the grant is not
            // known yet.
            return false;
        } else {
            return true;
        }

    } else {
        return true;
    }
}


    // Treats the device as connected when any network is active
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null;
    }

    /**
     * Shows a cancelable dialog whose single ok button only closes it. Nothing is reported back to
     * the caller.
     */
    public static void alertbox(Context context, String title, String message) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(message);
        builder.setMessage(title);
        builder.setCancelable(true);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id)
            {
                dialog.cancel();

            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Dismisses any dialog still showing before opening a new one, so repeated calls leave only
     * the latest. The new dialog is indeterminate. If show throws, the exception is printed and
     * pDialog keeps its previous value.
     */
    public static void showDialog(Context context,String message)
    {
        try {
            // The null check covers the first call, before any dialog exists.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            pDialog = ProgressDialog.show(context, Constant.TAG_Empty, message, true);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * If showDialog was never called, pDialog is null. The resulting NullPointerException is
     * caught and printed, so callers need no check of their own.
     */
    public static void dismissDialog()
    {
        try {
            if (pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Building the device location address based on latitude & longitude **/
    public static String getCompleteAddressString(final Context context, double LATITUDE, double LONGITUDE) {
        String strAdd = Constant.TAG_Empty;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one match. Geocoder may perform a network lookup, so this call
            // blocks.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            // An empty list passes this check and makes get(0) throw. The catch below then leaves
            // the result empty.
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder(Constant.TAG_Empty);
                // getMaxAddressLineIndex is -1 when there are no lines, which gives an empty
                // string. Otherwise every line gets a trailing newline, so lines a and b yield
                // "a\nb\n".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Current loction", strReturnedAddress.toString());
            } else {
                Log.w("My Current loction", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current loction", "Canont get Address!");
        }
        // The result is the empty string on no address or on any error, and is never null.
        return strAdd;
    }




    /**
     * Returns true as soon as Wi-Fi, then mobile data, then the active network reports connected;
     * it returns false only when none of them does. getNetworkInfo gives null for a network type
     * the device lacks, hence the null checks.
     */
    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != networkInfo) {
            if (networkInfo.isConnected()) {
                return true;
            }
        }
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null != networkInfo) {
            if (networkInfo.isConnected()) {
                return true;
            }
        }
        //current connection
        networkInfo = connMgr.getActiveNetworkInfo();
        if (null != networkInfo) {
            if (networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the hour and minute of a timestamp in yyyy-MM-dd'T'HH:mm:ss form, so a time part
     * of 14:05:30 gives 14:05. Seconds are dropped, not rounded. Both formats use the default time
     * zone, so the hour is not shifted. parse ignores trailing text such as fractional seconds,
     * and text that does not match returns null.
     */
    public static String getFormattedTime(String date) {
        String output = null;
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        try {
            Date eventTime = df1.parse(date);
            output = df2.format(eventTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Copies sData wrapped in single quotes with brand appended, so sData abc and brand X give
     * 'abc'X, then shows a toast. androidVersion comes from the caller rather than from Build.
     * Below Honeycomb (API 11) the older text-only ClipboardManager is used. Empty sData only
     * shows a toast.
     */
    @SuppressWarnings("deprecation")
    public static void getCopyToClipboard(String sData, String brand, Context context, int androidVersion) {
        if (sData.length() != 0) {
            if (androidVersion < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("'" + sData + "'" + brand);
                Toast.makeText(context, "DeviceId Copied to Clipboard", Toast.LENGTH_SHORT).show();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", "'" + sData + "'" + brand);
                Toast.makeText(context, "DeviceId Copied to Clipboard", Toast.LENGTH_SHORT).show();
                clipboard.setPrimaryClip(clip);
            }
        } else {
            Toast.makeText(context, "Nothing to Copy", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the input with datepattern (dd-MM-yyyy) and writes it with inputdatepattern
     * (yyyy-MM-dd), so day, month and year are reordered to year first. Parsing is lenient by
     * default, so an out-of-range day rolls into the next month. Text that does not match returns
     * null.
     */
    public static String changeDateFormatYMD(String date) {
        String inputdatepattern = "yyyy-MM-dd";
        String datepattern = "dd-MM-yyyy";
        SimpleDateFormat df1 = new SimpleDateFormat(inputdatepattern);
        SimpleDateFormat df2 = new SimpleDateFormat(datepattern);
        String outputDate = null;
        try {
            Date eventTime = df2.parse(date);
            outputDate = df1.format(eventTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;
    }

    /**
     * Opens a date picker on today and writes the chosen day into target as yyyy-MM-dd.
     */
    public static void pickDate(Context context, final TextView target) {
        Calendar c = Calendar.getInstance();
        // The picker reports the month zero-based, hence month + 1, so index 0 prints as 01.
        // Locale.US keeps the digits ASCII whatever the device language is.
        new DatePickerDialog(context, (view, year, month, day) ->
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens a 24-hour time picker on the current time and writes the choice into target as HH:mm.
     */
    public static void pickTime(Context context, final TextView target) {
        Calendar c = Calendar.getInstance();
        // true selects 24-hour mode to match HH:mm, and %02d pads an hour of 9 and minute of 5 to
        // 09:05.
        new TimePickerDialog(context, (view, hour, minute) ->
                target.setText(String.format(Locale.US, "%02d:%02d", hour, minute)),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    /**
     * Posts the key, value pairs as one JSON object to the API path below URL_BASE_SERVER and
     * shows the server's message. The activity finishes when the server answers IsValid true.
     */
    public static void postForm(final Activity activity, String path, String... pairs) {
        JSONObject json = new JSONObject();
        try {
            // pairs alternate key and value, so ("Amount", "100") becomes {"Amount":"100"}, and a
            // repeated key keeps its last value. An odd count throws
            // ArrayIndexOutOfBoundsException here, which the JSONException catch does not stop.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The offline check runs before showDialog, so returning here leaves no progress dialog to
        // dismiss.
        if (!isDeviceOnline(activity)) {
            alertbox(activity, activity.getString(R.string.str_networkmessage), activity.getString(R.string.str_networktitlemessage));
            return;
        }
        // The dialog opens before enqueue and is dismissed first thing in both callbacks, so every
        // request that is sent ends with it closed.
        showDialog(activity, "Saving");
        // Retrofit requires a base URL even though the full URL is passed below. The shared client
        // supplies the AppKey header and the timeouts.
        APICallInterface service = new Retrofit.Builder().baseUrl(ConfigApi.URL_BASE_SERVER).client(client).build().create(APICallInterface.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The @Url argument is absolute, so Retrofit uses it as it is. path must therefore be
        // relative to URL_BASE_SERVER, for example ConfigApi.API_SALESVISIT_EXPENSES_CREATE. With
        // Retrofit on Android both callbacks run on the main thread, which is why they can touch
        // the UI.
        service.postToAPI(ConfigApi.URL_BASE_SERVER + path, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                dismissDialog();
                try {
                    // A reply missing message or IsValid also throws here and falls to the catch.
                    JSONObject result = new JSONObject(response.body().string());
                    Toast.makeText(activity, result.getString(TAG_message), Toast.LENGTH_LONG).show();
                    // Only IsValid true closes the screen. When it is false, the form stays open
                    // after the message toast so the user can correct it.
                    if (result.getBoolean(TAG_IsValid)) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    // A non-200 answer has no body, so it lands here too.
                    e.printStackTrace();
                    Toast.makeText(activity, TAG_Server_ISSUE, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on no connection, a timeout or another I/O error, and shows the same
                // network alert as the offline check.
                dismissDialog();
                alertbox(activity, activity.getString(R.string.str_networkmessage), activity.getString(R.string.str_networktitlemessage));
            }
        });
    }
}
