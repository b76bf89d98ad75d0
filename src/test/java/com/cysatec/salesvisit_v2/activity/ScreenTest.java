/*
 * Base for the screen tests. Before each test it starts a fresh local server on a free port,
 * points the app's server addresses at it and sets the device id; after each test it stops that
 * server. The static helpers sign in, open screens and drive forms and dialogs. Many of them run
 * the main looper, because screens load over the network on other threads and post their results
 * back. Started intents are taken one at a time from the starting screen, so helpers must be
 * called in the order the screens were started.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.utils.ConfigApi;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.SalesVisitServer;

/**
 * Runs each test against a fresh server stand-in (stubs/server), on a device whose id belongs to
 * the first seeded employee unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * A new server is made for each test, so data saved by one test never reaches another.
     */
    protected SalesVisitServer server;

    @Before
    public void startServer() throws Exception {
        server = SalesVisitServer.start();
        // The server routes its calls under /API/, so this base must end with "API/". The customer
        // search is set separately as a full address with its own path.
        ConfigApi.URL_BASE_SERVER = server.base + "API/";
        ConfigApi.API_CUSTOMERNAME = server.base + "Api/Contact/GetClientSearch";
        setDeviceId("rep-device-001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void setDeviceId(String id) {
        // The login sends this value as the device id, as the stored Imei in LoginTest shows.
        // Tests that need another employee call this before the login screen is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline means no network info at all.
        NetworkInfo wifi = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mobile is cleared in both cases, so only Wi-Fi decides whether the device counts as
        // online.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** Runs the main looper while the network and background tasks work, until done or 10 s. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. Each round runs the work posted to the main
        // thread, so results from background threads arrive.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last looper run and check after the loop, so a condition met during the final sleep
        // still passes; otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The screen that {@code from} started last, created, started and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent it returns, so a second call from the same screen gets
        // the next started screen, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the screen with that intent passes its extras on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher as the launcher does and follows it to the loaded visit list. */
    protected static MainListActivity signIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen finishes itself once sign-in succeeds, and the list screen it started
        // is then built.
        waitFor(login::isFinishing);
        MainListActivity main = next(login, MainListActivity.class);
        RecyclerView list = main.findViewById(R.id.recyle_view);
        // A load ends either with an adapter or with the no-record view, so either one ends the
        // wait.
        waitFor(() -> list.getAdapter() != null || shown(main, R.id.id_no_detail));
        return main;
    }

    /** Taps the card of the visit at position in the list and waits for its detail. */
    protected static DetailSvActivity openDetail(MainListActivity main, int position) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recyle_view);
        // Scrolling first lets a row that is off screen be laid out and get a holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        DetailSvActivity detail = next(main, DetailSvActivity.class);
        // The detail loads its visit from the server, and the wait ends when its detail view is
        // shown.
        waitFor(() -> shown(detail, R.id.id_detail));
        return detail;
    }

    protected static boolean shown(Activity activity, int id) {
        // isShown is false if the view or any of its ancestors is not visible.
        return activity.findViewById(id).isShown();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps Save and checks that the screen refuses with message and stays open. */
    protected static void saveRefused(Activity form, String message) {
        form.findViewById(R.id.id_save).performClick();
        // The toast is checked right after the tap with no waiting, so the refusal must come on
        // the main thread before any request.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Taps Save and waits for the screen to close with the server's message. */
    protected static void saveAccepted(Activity form, String message) throws InterruptedException {
        form.findViewById(R.id.id_save).performClick();
        // The toast is read only after the screen finishes, so it is the one shown for the
        // server's answer.
        waitFor(form::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The text of view id in the list's row at position. */
    protected static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestAlert() {
        // Throws ClassCastException when the latest dialog is not an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String title(AlertDialog dialog) {
        // The AppCompat dialog keeps its title in the appcompat alertTitle view rather than a
        // platform view.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Running the looper lets the dismissal, and the main-thread work the button started, take
        // place before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the label and sets its date picker to the day; month counts from 0. */
    protected static void pickDate(Activity activity, int label, int year, int month, int day) {
        activity.findViewById(label).performClick();
        // The looper runs so that the picker opened by the tap is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The picker's OK is its positive button.
        dialog.getButton(YES).performClick();
        // Runs the work posted by choosing the date before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pickTime(Activity activity, int label, int hour, int minute) {
        activity.findViewById(label).performClick();
        // No looper run happens before the dialog is read, so this relies on the tap showing the
        // time picker at once.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(YES).performClick();
    }

    /**
     * Used both for alert buttons and for the pickers' OK.
     */
    protected static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
