/*
 * Drives MainActivity through Robolectric as a user would, checking the screen after each step:
 * the free screen, connecting, locations, menu items, the session timer and the billing results.
 * Every test calls launch() first, because the helpers read the activity field it sets. The main
 * looper is paused, so work the activity posts runs only at idle() or idleFor(), and idleFor()
 * also moves the clock forward. Billing results never come back by themselves: tests hand them to
 * onActivityResult directly, building them with paid().
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.lib_billing.BillingStore;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job as a user does it, from MainActivity started by the manifest's launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can drive the lifecycle later, as oneClickConnectConnectsOnLaunch does with
     * pause().resume().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * BillingStore.supported is static, so the false that removeTimerAndPremium sets would
     * otherwise leak into tests that run after it.
     */
    @After
    public void tearDown() {
        BillingStore.supported = true;
    }

    @Test
    public void launchShowsTheFreeMainScreen() {
        launch();
        assertEquals("FREE VPN", text(R.id.toolbar_title));
        assertTrue(mainFragment() instanceof MainFreeFragment);
        assertEquals("Select a location", text(R.id.btn_location));
    }

    @Test
    public void connectAndDisconnectWithTheToggle() {
        launch();
        click(R.id.btn_connect);
        // Without a location the toggle must stay off, so a rejected connect leaves no checked
        // state behind.
        assertEquals("Select a location first", text(R.id.tv_error));
        assertFalse(toggle().isChecked());

        // The active network is saved here so it can be restored at the third click, after the
        // null case has been checked.
        ConnectivityManager connectivityManager = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivityManager);
        network.setActiveNetworkInfo(null);
        // Setting the location through the use case skips the location dialog, which
        // chooseALocation covers on its own.
        Provider.get(LocationUseCase.class).setCurrentLocation(new Location("us"));
        click(R.id.btn_connect);
        assertEquals("No network connection", text(R.id.tv_error));

        network.setActiveNetworkInfo(networkInfo);
        click(R.id.btn_connect);
        // The connecting dialog is checked before any clock time passes, and it is gone once one
        // second has run.
        assertTrue(dialog("dialog_connecting").isShowing());
        idleFor(1000);
        assertNull(fragment("dialog_connecting"));
        assertTrue(toggle().isChecked());
        assertEquals(R.drawable.ic_map_yellow, mapResource());

        toggle().performClick();
        // idle() can't be used here: it would also run the disconnect and dismiss the dialog
        // before it is checked. Running the pending fragment transactions is enough to make the
        // dialog's fragment findable.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(dialog("dialog_disconnect").isShowing());
        idle();
        assertNull(fragment("dialog_disconnect"));
        assertFalse(toggle().isChecked());
        assertEquals(R.drawable.ic_map_blue, mapResource());
    }

    @Test
    public void chooseALocation() {
        launch();
        AlertDialog dialog = openLocations();
        ListView list = dialog.findViewById(R.id.lv_locations);
        // Row 0 is built from the adapter, not from a shown row, so this checks the list order
        // even if nothing has been laid out.
        assertEquals("United States", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Position 1 (id 1) stands for the second row, which the next assertion shows is Germany.
        list.performItemClick(null, 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Germany", text(R.id.btn_location));

        dialog = openLocations();
        // Closing the dialog must leave the earlier choice unchanged.
        dialog.findViewById(R.id.btn_location_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Germany", text(R.id.btn_location));
    }

    @Test
    public void ratingUnlocksMoreLocations() {
        launch();
        AlertDialog locations = openLocations();
        ListView list = locations.findViewById(R.id.lv_locations);
        // The same list is read again after rating. Its count going from 3 to 6 shows that the
        // open dialog's adapter is updated in place, with no need to reopen it.
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, locations.findViewById(R.id.btn_optimal_location).getVisibility());

        locations.findViewById(R.id.btn_add_more_locations).performClick();
        idle();
        dialog("dialog_rate").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Rating opens the store page through a market URI for the app's own package.
        assertEquals("market://details?id=com.selrorex.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(6, list.getCount());
        assertEquals(View.VISIBLE, locations.findViewById(R.id.btn_optimal_location).getVisibility());
        assertEquals(View.GONE, locations.findViewById(R.id.btn_add_more_locations).getVisibility());
    }

    @Test
    public void menuItems() {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity takes the oldest started intent off the list, so each assertion
        // sees the intent of the click just before it.
        shadow.clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.menu_share_2);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.menu_what_is_my_ip);
        assertEquals("http://localhost/ip", shadow.getNextStartedActivity().getDataString());
        click(R.id.btn_show_ip_address);
        assertEquals("http://localhost/ip", shadow.getNextStartedActivity().getDataString());
        // Here the dialog is a fragment, so idle() must run before it can be found by its tag.
        shadow.clickMenuItem(R.id.menu_encourage_us);
        idle();
        assertTrue(dialog("dialog_rate").isShowing());
        shadow.clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneClickConnectConnectsOnLaunch() {
        Provider.get(LocationUseCase.class).setCurrentLocation(new Location("us"));
        // The switch is flipped in a separate SettingsActivity before MainActivity exists. The
        // connect after launch shows that the setting outlives that activity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.switch_one_click_connect)).performClick();
        launch();
        idleFor(1000);
        assertTrue(toggle().isChecked());

        toggle().performClick();
        idle();
        // After the user has disconnected, a pause and resume must not reconnect, even after a
        // further second.
        controller.pause().resume();
        idleFor(1000);
        assertFalse(toggle().isChecked());
    }

    @Test
    public void freeSessionTimer() {
        launch();
        connect();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sesstion_timer).getVisibility());
        idleFor(1000);
        // The free timer counts down from 30 minutes, so one second later it reads 00:29:5x.
        assertTrue(text(R.id.tv_session_timer).startsWith("00:29:5"));
        click(R.id.btn_renew_timer);
        assertEquals("00:30:00", text(R.id.tv_session_timer));
        click(R.id.btn_renew_timer);
        click(R.id.btn_renew_timer);
        // These three renew clicks lead to a billing flow for premium_month with request code
        // 1002. startedProductId reads the first flow started for a result.
        assertEquals("premium_month", startedProductId(1002));

        // Thirty more minutes ends the free session: the toggle turns off and the premium button
        // replaces the timer.
        idleFor(30 * 60 * 1000);
        assertEquals("Your free session of 30 minutes has ended", text(R.id.tv_error));
        assertFalse(toggle().isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_premium_account).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sesstion_timer).getVisibility());
    }

    @Test
    public void removeTimerAndPremium() {
        // Running AsyncTasks inline on the calling thread makes their results visible at the next
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launch();
        connect();
        click(R.id.btn_remove_timer);
        assertEquals("remove_timer", startedProductId(1001));

        shadowOf(activity).clickMenuItem(R.id.menu_premium_account);
        idle();
        dialog("dialog_premium").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("premium_month", startedProductId(101));
        // A canceled result for request 101 must only log the cancel event.
        activity.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertTrue(logged("Analytics: premium premium_canceled"));

        // With billing marked as unsupported, a canceled remove-timer flow (1001) offers the
        // referrer dialog instead.
        BillingStore.supported = false;
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(dialog("dialog_remove_timer_referrer").isShowing());

        // A paid premium_month result logs a purchase line (category, action, purchase id, product
        // id) and swaps in the premium screen.
        activity.onActivityResult(101, Activity.RESULT_OK, paid("premium_month"));
        idle();
        assertTrue(logged("Analytics: premium premium_premium_month_purchased premium_month premium_month"));
        assertTrue(mainFragment() instanceof MainPremiumFragment);
    }

    @Test
    public void trialUser() {
        launch();
        // A paid remove_timer result turns the user into a trial user, which unlocks six locations
        // and the optimal-location button as rating does.
        activity.onActivityResult(1001, Activity.RESULT_OK, paid("remove_timer"));
        idle();
        assertTrue(mainFragment() instanceof MainTrialFragment);
        AlertDialog locations = openLocations();
        assertEquals(6, ((ListView) locations.findViewById(R.id.lv_locations)).getCount());
        assertEquals(View.VISIBLE, locations.findViewById(R.id.btn_optimal_location).getVisibility());
        locations.cancel();
        idle();
        connect();
        // connect() has already idled one second, so about 62 s have passed. This timer counts up
        // and reads 00:01:0x.
        idleFor(61 * 1000);
        assertTrue(text(R.id.tv_session_timer).startsWith("00:01:0"));
        shadowOf(activity).clickMenuItem(R.id.menu_premium_account);
        // From the trial screen, the premium menu starts the trial variant of the product with
        // request code 1002, and no dialog opens first.
        assertEquals("premium_month_trial", startedProductId(1002));

        // Unlike the free session, 30 more minutes leave the trial connected and the timer hidden.
        idleFor(30 * 60 * 1000);
        assertTrue(toggle().isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sesstion_timer).getVisibility());
    }

    private void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selrorex.app");
        // setup() takes the activity through create, start, resume and visible. The idle() that
        // follows runs whatever those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        idle();
    }

    private void connect() {
        Provider.get(LocationUseCase.class).setCurrentLocation(new Location("us"));
        click(R.id.btn_connect);
        // One second of clock time is needed before the toggle reads as connected, as
        // connectAndDisconnectWithTheToggle shows.
        idleFor(1000);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now and does not move the clock. Delayed
        // work waits for idleFor().
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idling after each click lets dialogs, fragments and texts that the click posts show up
     * before the caller checks them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ToggleButton toggle() {
        return activity.findViewById(R.id.btn_connect);
    }

    private int mapResource() {
        // ShadowDrawable keeps the resource id a drawable was loaded from, so the map image can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.image_map)).getDrawable()).getCreatedFromResId();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private Fragment mainFragment() {
        return fragment("fragment_main");
    }

    private AlertDialog dialog(String tag) {
        // Throws a NullPointerException if no fragment has the tag, so callers idle first to let a
        // dialog's commit run.
        return (AlertDialog) ((DialogFragment) fragment(tag)).getDialog();
    }

    private AlertDialog openLocations() {
        click(R.id.btn_location);
        return dialog("dialog_location");
    }

    private String startedProductId(int requestCode) {
        // This consumes the oldest started-for-result intent. It checks that intent's request code
        // and returns its product id extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent.getStringExtra(BillingStore.EXTRA_PRODUCT_ID);
    }

    private static Intent paid(String productId) {
        // Builds a result intent in the same form the billing flow reads, with the product id and
        // the purchased flag set to true.
        return new Intent().putExtra(BillingStore.EXTRA_PRODUCT_ID, productId).putExtra(BillingStore.EXTRA_PURCHASED, true);
    }

    private static boolean logged(String message) {
        // Only exact matches count, and only among log entries with the tag FreeVpn.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FreeVpn")) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }
}
