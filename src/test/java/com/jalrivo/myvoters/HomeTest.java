/*
 * Drives the real Home screen under Robolectric against a local HTTP server from stubs.VoterApi,
 * which serves stubs/voters.tsv on the port of BuildConfig.API_URL. The server is shared by the
 * whole class, and each test gets a fresh Home. Tests type into fields, tap Search and wait for
 * the spinner, then check toasts, alerts, started intents, list rows and the number of Volley
 * threads. details() builds a details screen by hand from the intent that Home recorded.
 */
package com.jalrivo.myvoters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Path;

import stubs.VoterApi;

/** Home driven as a user would, against the voter-lookup API stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HomeTest {
    /**
     * Started once for the class; serverErrorClosesSpinnerWithoutDialog stops it and must restart
     * it for the tests that follow.
     */
    private static HttpServer api;
    private ActivityController<Home> controller;
    private Home home;

    @BeforeClass
    public static void startApi() throws Exception {
        // Uses the port in API_URL so Home's requests reach this server; that URL needs an
        // explicit port, since getPort gives -1 without one. The data path is relative to the
        // working directory.
        api = VoterApi.start(URI.create(BuildConfig.API_URL).getPort(), Path.of("stubs/voters.tsv"));
    }

    @AfterClass
    public static void stopApi() {
        api.stop(0);
    }

    @Before
    public void openHome() {
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
    }

    /** Volley's live network threads, in every request queue of this JVM. */
    private static long dispatchers() {
        // Counts threads across the whole JVM, so tests compare values before and after rather
        // than absolute numbers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    private void type(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    /** Taps Search and, when a request went out, waits until its spinner closes. */
    private void search() throws InterruptedException {
        home.findViewById(R.id.submit).performClick();
        // Null, or an older closed dialog, when validation stopped the search; in that case the
        // wait loop is skipped.
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Waits at most 500 × 10 ms, which is five seconds. Each idle runs whatever Volley has
        // posted to the main thread, so the response can be handled and the spinner closed.
        for (int i = 0; i < 500 && spinner != null && spinner.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void tapUp(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Finds the navigation button by its type: every ImageButton child of the toolbar gets a
        // click.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The details screen that Home or the list started last. */
    private VoterDetailsActivity details() {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // intent, and a later null means nothing else was started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VoterDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without running them, so the details screen is
        // built here from the same intent.
        return Robolectric.buildActivity(VoterDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void opensWithWhiteToolbarAndDarkStatusBar() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("GMC - Voter Search", toolbar.getTitle().toString());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), toolbar.getNavigationIcon().getColorFilter());
        assertEquals(home.getColor(R.color.colorPrimaryDark), home.getWindow().getStatusBarColor());
    }

    @Test
    public void upFinishesHome() {
        tapUp(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void combinedSearchNeedsHouseNoThenGender() throws Exception {
        search();
        // With every field empty, the house number is checked first, and a toast rather than a
        // dialog reports the problem.
        assertEquals("Please Enter House No", ShadowToast.getTextOfLatestToast());
        type(R.id.house_no, "7-21");
        search();
        assertEquals("please select gender", ShadowToast.getTextOfLatestToast());
        // No dialog at all: neither failed check opened a spinner or sent a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsInfoAndSendsNoRequest() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // checkConnection treats a null active network as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(R.id.epic_no, "ABC1234567");
        search();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        assertEquals("Sorry! Not connected to internet,please check your internet connection.", message());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void epicSearchOpensDetailsAndIgnoresOtherFields() throws Exception {
        type(R.id.epic_no, "ABC1234567");
        // This name matches no voter, yet the details still open, so a filled EPIC field decides
        // the search on its own.
        type(R.id.name, "nobody");
        search();
        VoterDetailsActivity details = details();
        assertEquals("Name: Ravi Kumar", text(details, R.id.name_tv));
        assertEquals("EPIC No: ABC1234567", text(details, R.id.voterid_tv));
        assertEquals("House No: 12-4", text(details, R.id.house_no_tv));
        assertEquals("Polling Station: Municipal High School", text(details, R.id.location_tv));
    }

    @Test
    public void epicSearchReportsUnknownAndDeletedVoters() throws Exception {
        type(R.id.epic_no, "XYZ0000000");
        search();
        // An unknown EPIC number: the server answers with an empty voters array.
        assertEquals("No data found, please check Voter ID", message());
        // The baseline is taken after the first search, when Home's queue is already running.
        long threads = dispatchers();
        type(R.id.epic_no, "ABC5678901");
        search();
        assertEquals("Your Vote is Deleted in Supplementary List", message());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("each search reuses Home's request queue", threads, dispatchers());
        controller.destroy();
        // Polls for up to 100 × 10 ms, which is one second, until the four dispatchers of Home's
        // queue have ended.
        for (int i = 0; i < 100 && dispatchers() > threads - 4; i++) {
            Thread.sleep(10);
        }
        assertEquals("closing Home stops its queue", threads - 4, dispatchers());
    }

    @Test
    public void combinedSearchOpensTheOneMatchOrReportsNone() throws Exception {
        type(R.id.house_no, "7-21");
        type(R.id.name, "LAKSH");
        // House 7-21, the name part LAKSH and option3 together leave exactly one voter, which
        // opens the details screen instead of filling the list.
        home.findViewById(R.id.option3).performClick();
        search();
        assertEquals("Name: Lakshmi Rao", text(details(), R.id.name_tv));
        long threads = dispatchers();
        home.findViewById(R.id.option2).performClick();
        search();
        assertEquals("No data found, please check your details", message());
        assertEquals("each search reuses Home's request queue", threads, dispatchers());
    }

    @Test
    public void severalMatchesFillTheListAndARowOpensItsVoter() throws Exception {
        // getChildCount counts only rows that have been laid out; the 1600dp-tall screen set by
        // @Config lets every result row lay out.
        RecyclerView list = home.findViewById(R.id.recycler_view);
        type(R.id.house_no, "7-21");
        home.findViewById(R.id.option1).performClick();
        search();
        assertEquals(3, list.getChildCount());
        assertEquals("Suresh Rao", ((TextView) list.getChildAt(0).findViewById(R.id.voter_name)).getText().toString());
        home.findViewById(R.id.option3).performClick();
        search();
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("EPIC No: ABC4567890", ((TextView) second.findViewById(R.id.voter_epic_no)).getText().toString());
        // The adapter starts the details screen with Home as its context, which is why details()
        // finds the intent on Home.
        second.performClick();
        assertEquals("Name: Padma Rao", text(details(), R.id.name_tv));
    }

    @Test
    public void serverErrorClosesSpinnerWithoutDialog() throws Exception {
        // With the server stopped, the request cannot connect, which sends Home down its error
        // path.
        api.stop(0);
        try {
            type(R.id.epic_no, "ABC1234567");
            search();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Error", ShadowLog.getLogsForTag("Volley").get(0).msg);
        } finally {
            // Restarted in finally so the rest of the class keeps its server even when an
            // assertion here fails.
            startApi();
        }
    }

    @Test
    public void detailsLocationOpensMapsAppAndUpFinishes() throws Exception {
        type(R.id.epic_no, "ABC1234567");
        search();
        VoterDetailsActivity details = details();
        View locationRow = details.findViewById(R.id.linearLayout);
        // No activity handles the geo intent yet, so resolveActivity gives null and nothing
        // starts.
        locationRow.performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.MapsActivity");
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        // Intent.resolveActivity matches with MATCH_DEFAULT_ONLY, so the filter needs
        // CATEGORY_DEFAULT to be found.
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(maps, geo);
        locationRow.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:16.3012,80.4428?q=Municipal High School", intent.getData().toString());

        tapUp(details);
        assertTrue(details.isFinishing());
    }
}
