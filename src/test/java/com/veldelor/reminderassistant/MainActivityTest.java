/*
 * Robolectric tests that drive MainActivity through its real widgets and check the one-line
 * reminder preview it builds. Each test starts from a fresh activity opened with the package's
 * launcher intent. The helpers type into EditTexts, click views and confirm picker dialogs, and
 * the test reads tvFinalCommand back after each step. Other tests check the web-search intent sent
 * by the add button and the shortcut broadcast sent at launch.
 */
package com.veldelor.reminderassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void launch() {
        Intent launcher = application.getPackageManager()
                .getLaunchIntentForPackage(application.getPackageName());
        // Confirms the launcher entry resolves to MainActivity, so starting from this intent
        // matches a real launch.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so views and listeners are
        // wired before any test acts.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private String preview() {
        return ((TextView) activity.findViewById(R.id.tvFinalCommand)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks run in the given order, so each one acts on the state the earlier ones left behind.
     */
    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the button queued, so the preview is settled before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchesUnderActionBarWithTonightPreview() {
        assertNotNull(activity.getSupportActionBar());
        // The default state is today with night, which reads as the single word Tonight with no
        // "on".
        assertEquals("Remind me to ___ Tonight", preview());
    }

    @Test
    public void typedTaskIsPreviewedLiveAndEmptyTaskGetsPlaceholder() {
        type(R.id.etWhat, "water the plants");
        assertEquals("Remind me to water the plants Tonight", preview());
        type(R.id.etWhat, "");
        assertEquals("Remind me to ___ Tonight", preview());
    }

    /**
     * Tomorrow plus Morning gives "on Tomorrow Morning", and switching only the day to Today gives
     * "on Today Morning". Only Today combined with Night collapses to Tonight.
     */
    @Test
    public void onlyTodayWithNightReadsTonight() {
        click(R.id.rbTomorrow, R.id.rbMorning);
        assertEquals("Remind me to ___ on Tomorrow Morning", preview());
        click(R.id.rbToday);
        assertEquals("Remind me to ___ on Today Morning", preview());
        click(R.id.rbTomorrow, R.id.rbNight);
        assertEquals("Remind me to ___ on Tomorrow Night", preview());
        click(R.id.rbToday);
        assertEquals("Remind me to ___ Tonight", preview());
    }

    @Test
    public void pickedDateIsShownAsDayMonthYear() {
        click(R.id.rbPickDay);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 2, 7);
        confirm();
        assertEquals("Remind me to ___ on 7 Mar 2027 Night", preview());
    }

    @Test
    public void pickedTimeIsShownOnTwentyFourHourClock() {
        click(R.id.rbPickTime);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        confirm();
        // Minutes are padded to two digits but hours are not, so (9, 5) shows as 9:05 and (21, 30)
        // shows as 21:30.
        assertEquals("Remind me to ___ on Today 9:05", preview());
        click(R.id.rbPickTime);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 30);
        confirm();
        assertEquals("Remind me to ___ on Today 21:30", preview());
    }

    @Test
    public void placeModeSwitchesPanelsAndTakesTypedHomeOrWorkPlace() {
        View llTime = activity.findViewById(R.id.llTime);
        View llPlace = activity.findViewById(R.id.llPlace);
        click(R.id.rbPlace);
        assertEquals(View.VISIBLE, llPlace.getVisibility());
        assertEquals(View.GONE, llTime.getVisibility());
        // An empty place shows the same ___ placeholder as an empty task.
        assertEquals("Remind me to ___ at ___", preview());
        type(R.id.etPlace, "the post office");
        assertEquals("Remind me to ___ at the post office", preview());
        click(R.id.rbHome);
        assertEquals("Remind me to ___ at Home", preview());
        click(R.id.rbWork);
        // Choosing Work writes the word into etPlace, so the preview is still built from the text
        // field.
        assertEquals("Work", ((EditText) activity.findViewById(R.id.etPlace)).getText().toString());
        assertEquals("Remind me to ___ at Work", preview());
        click(R.id.rbTime);
        assertEquals(View.VISIBLE, llTime.getVisibility());
        assertEquals(View.GONE, llPlace.getVisibility());
        // Returning to time mode brings back the Tonight default, and the typed place does not
        // carry over.
        assertEquals("Remind me to ___ Tonight", preview());
    }

    @Test
    public void addHandsPreviewToGoogleAppAsWebSearch() {
        type(R.id.etWhat, "call mum");
        click(R.id.bAdd);
        // getNextStartedActivity returns the intents passed to startActivity in the order they
        // were started.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("com.google.android.googlequicksearchbox", search.getPackage());
        assertEquals("Remind me to call mum Tonight", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void launchBroadcastsAddReminderShortcut() {
        Intent install = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Add Reminder", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The default of true makes this check fail if the extra is missing, so it proves the
        // activity set the value to false.
        assertFalse(install.getBooleanExtra("duplicate", true));
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
        Intent.ShortcutIconResource icon =
                install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is compared by resource name because ShortcutIconResource carries the icon as a
        // name rather than an id.
        assertEquals(application.getResources().getResourceName(R.mipmap.ic_launcher),
                icon.resourceName);
    }
}
