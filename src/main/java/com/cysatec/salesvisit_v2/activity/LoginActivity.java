/*
 * Signs the device in on launch. The ANDROID_ID string is sent as a query parameter to the login
 * endpoint. A valid reply copies a fixed set of employee fields into the default
 * SharedPreferences, then opens MainListActivity and closes this screen. An invalid reply shows
 * the server's message with the device id and reveals the copy button. A missing connection,
 * whether detected before the call or as an IOException during it, opens a dialog that cannot be
 * cancelled and whose Retry runs login() again.
 */
package com.cysatec.salesvisit_v2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.APICallInterface;
import com.cysatec.salesvisit_v2.utils.ConfigApi;
import com.cysatec.salesvisit_v2.utils.Constant;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher. Validates the device id with the server, stores the employee's details in the default
 * SharedPreferences under the keys MainListActivity reads, and opens the visit list. An unknown
 * device sees the server's message and its id, which it can copy for registration.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    String strImei;
    private TextView txtMessage;
    private Button btnCopy;
    private APICallInterface service;
    private String baseUrl;
    /**
     * Read only in callLoginApi, where it decides whether the loading dialog is shown.
     */
    boolean progressenabled = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        txtMessage = findViewById(R.id.id_message);
        btnCopy = findViewById(R.id.id_copy);
        btnCopy.setOnClickListener(this);
        // This ANDROID_ID string is the id sent to the server, shown to an unknown device and
        // copied by the button.
        strImei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        baseUrl = ConfigApi.URL_BASE_SERVER;
        service = new Retrofit.Builder().baseUrl(baseUrl).client(Constant.client).build().create(APICallInterface.class);
        login();
    }

    /**
     * Entry point for onCreate and for the Retry button, so every retry checks connectivity again
     * before calling.
     */
    private void login() {
        if (Constant.isDeviceOnline(context)) {
            callLoginApi();
        } else {
            alertboxNetwork();
        }
    }

    private void callLoginApi() {
        if (progressenabled) {
            Constant.showDialog(LoginActivity.this, "Loading");
        }
        // The URL is built by hand as base + endpoint + "?" + the id tag + "=" + the device id.
        String url = baseUrl + ConfigApi.API_SALESVISIT_LOGIN + "?" + Constant.TAG_IMEI + "=" + strImei;
        Log.e("URL", url);
        service.callAPI(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the status check so that both the early return and the parse
                // path close the dialog.
                Constant.dismissDialog();
                // A non-success status shows the fixed server-issue text and offers no retry.
                if (response.code() != Constant.SUCCESSRESPONSECODE) {
                    txtMessage.setText(Constant.TAG_Server_ISSUE);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A reply without the validity flag throws here; the catch only logs it, so
                    // the screen keeps whatever it showed.
                    if (jsonObject.getBoolean(Constant.TAG_IsValid)) {
                        JSONObject info = jsonObject.getJSONObject(Constant.TAG_EmployeeInfo);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        editor.putString(Constant.TAG_Imei, strImei);
                        // Each value is read from the employee object under the same key it is
                        // stored under. A missing key throws before apply, so none of these values
                        // is saved and MainListActivity is not opened.
                        for (String key : new String[]{Constant.TAG_EmployeeId, Constant.TAG_EmployeeName, Constant.TAG_TimeIn, Constant.TAG_TimeOut,
                                Constant.TAG_ShiftIn, Constant.TAG_ShiftOut, Constant.TAG_Status, Constant.TAG_PhotoUrl}) {
                            editor.putString(key, info.getString(key));
                        }
                        // apply writes to disk in the background, but reads from the same
                        // SharedPreferences in this process see the new values at once, so the
                        // activity started next can use them.
                        editor.apply();
                        startActivity(new Intent(context, MainListActivity.class));
                        // Finished so that Back from the list does not return to this screen.
                        finish();
                    } else {
                        // The server's text comes first, followed by two line breaks and the
                        // device id that the copy button puts on the clipboard.
                        txtMessage.setText(jsonObject.getString(Constant.TAG_message) + "\n\nDevice Id: " + strImei);
                        btnCopy.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Constant.dismissDialog();
                // Non-IO failures only close the dialog, leaving the message area as it was.
                if (t instanceof IOException) {
                    alertboxNetwork();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The only click listener is the copy button, which is shown only after an invalid reply.
        Constant.getCopyToClipboard(strImei, Build.BRAND, context, Build.VERSION.SDK_INT);
    }

    /*Network Status then show error and provide retry functionality to regain*/
    private void alertboxNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.str_networktitlemessage));
        builder.setMessage(getString(R.string.str_networkmessage));
        // Not cancellable, so the user can leave it only through Retry; each Retry that still
        // finds no network opens a new dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                login();
            }
        });
        builder.create().show();
    }
}
