/*
 * Robolectric test that opens the launcher activity and drives the three AlertMessage dialogs on
 * it. It reads each dialog back through ShadowAlertDialog: the alert's title, message and neutral
 * button that closes it, the info dialog's title, and the yes/no dialog's button labels and the
 * value its positive button hands to the callback.
 */
package com.fennodex.deutsch;

import static com.fennodex.deutsch.UserSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertMessageTest {

    @Test
    public void dialogsShowTheirTitlesAndButtons() {
        Activity activity = Robolectric.buildActivity(LearnContentListActivity.class).setup().get();

        AlertMessage.showAlertMessage(activity, "Bitte wählen Sie eine Antwort.");
        // getLatestAlertDialog returns the dialog shown last, so each dialog is checked before the
        // next one is shown.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Alert", shadowOf(alert).getTitle().toString());
        assertEquals("Bitte wählen Sie eine Antwort.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // idle() runs any work the click posted to the main looper before isShowing is checked.
        idle();
        assertFalse(alert.isShowing());

        AlertMessage.showInfo(activity, "Neue Übungen");
        assertEquals("Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        List<Boolean> answers = new ArrayList<>();
        // answers::add records each value the callback gets, so List.of(true) proves a single
        // call, with true.
        AlertMessage.showAlertYesNoMessage("Ergebnisse löschen?", activity, answers::add);
        AlertDialog yesNo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", yesNo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", yesNo.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        yesNo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(true), answers);
    }
}
