/*
 * Shows simple Android dialogs: two that only show a message with a single OK button, and a Yes/No
 * question whose answer goes to a callback. Each method builds, fills and shows its own
 * AlertDialog at once, so nothing is shared between calls. The first two differ only in their
 * title: the alert reads it from a string resource, while the info dialog uses a fixed text.
 */
package com.fennodex.deutsch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.function.Consumer;

public class AlertMessage {

    public static void showAlertMessage(Context context, String mess){
        AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.setTitle(context.getString(R.string.alert_title));
        ad.setMessage(mess);
        // The neutral button only dismisses the dialog and reports nothing back, so the caller
        // cannot tell when it was closed.
        ad.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    public static void showInfo(Context context, String mess){
        AlertDialog ad = new AlertDialog.Builder(context).create();
        ad.setTitle("Information");
        ad.setMessage(mess);
        ad.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }


    /**
     * The dialog does not block, so the answer reaches the caller through answer once a button is
     * pressed: true for Yes, false for No.
     */
    public static void showAlertYesNoMessage(String mess, Context context, Consumer<Boolean> answer){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(mess);

        // Each button passes its answer to the consumer before the dialog is cancelled. The button
        // labels come from string resources, while the title is fixed text.
        builder.setPositiveButton(R.string.yes,
                (dialog, id) -> {answer.accept(true);dialog.cancel();});

        builder.setNegativeButton(R.string.no,
                (dialog, id) -> {answer.accept(false);dialog.cancel();});

        AlertDialog alert = builder.create();
        alert.show();
    }
}
