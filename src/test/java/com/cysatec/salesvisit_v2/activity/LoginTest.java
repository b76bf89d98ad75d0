/*
 * Drives the login screen through its outcomes against the local test server. A registered device
 * id signs in and leaves its employee data in the default shared preferences, and an unknown id
 * shows that id with a copy button. A missing network and a refused connection both end in the "No
 * Connection" dialog, whose Yes retries.
 */
package com.cysatec.salesvisit_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.cysatec.salesvisit_v2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ScreenTest {
    @Test
    public void registeredDeviceStoresTheEmployeeAndOpensTheList() throws Exception {
        MainListActivity main = signIn();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // signIn runs with the id set in startServer, so the stored Imei is that id.
        assertEquals("rep-device-001", prefs.getString("Imei", null));
        assertEquals("100", prefs.getString("EmployeeId", null));
        assertEquals("Present", prefs.getString("Status", null));
        // The server builds PhotoUrl from its own base address, and its port is picked anew for
        // each test, so the expected value must use server.base.
        assertEquals(server.base + "photo.png", prefs.getString("PhotoUrl", null));
    }

    @Test
    public void unknownDeviceShowsTheMessageAndCopiesItsId() throws Exception {
        setDeviceId("rep-device-999");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shown(login, R.id.id_copy));
        assertTrue(text(login, R.id.id_message).startsWith("This device is not registered."));
        assertTrue(text(login, R.id.id_message).endsWith("Device Id: rep-device-999"));

        login.findViewById(R.id.id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the id in single quotes followed directly by the device brand, with
        // no separator.
        assertEquals("'rep-device-999'" + Build.BRAND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("DeviceId Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void offlineAsksToRetryAndRetrySignsIn() throws Exception {
        // Going offline before the screen is built makes the very first check fail, so the dialog
        // is already there without waiting.
        setOnline(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("No Connection", title(latestAlert()));
        // The network has to be back before Yes is pressed, because Yes starts the retry.
        setOnline(true);
        press(latestAlert(), YES);
        waitFor(login::isFinishing);
        next(login, MainListActivity.class);
    }

    @Test
    public void refusedConnectionAsksToRetry() throws Exception {
        // With the server stopped the device still reports a network, so the request itself fails.
        // The dialog only appears after that failure, hence the wait.
        server.stop();
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No Connection", title(latestAlert()));
    }
}
