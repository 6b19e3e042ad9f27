package com.bravano.findar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * A message dialog with one button bound to the listener; icon is a drawable id, -1 for none.
     */
    public static Dialog createMessageDialog(Activity activity, String title, String message,
            String buttonText, DialogInterface.OnClickListener listener, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, listener);
        if (icon != -1) {
            builder.setIcon(icon);
        }
        return builder.create();
    }
}
