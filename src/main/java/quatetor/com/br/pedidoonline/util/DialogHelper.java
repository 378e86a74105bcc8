/*
 * Builds dialogs that cannot be cancelled, whose buttons decide where the user goes next. The home
 * dialog and the yes/no dialog end the session through SessionManager.logout, open HomeActivity
 * and finish the current activity and those beneath it with the same affinity. The user dialog
 * does the same navigation to HomeUsuarioActivity without logging out. The info dialog only
 * dismisses itself. Each dialog is shown as soon as it is built, so the activity or context passed
 * in must be able to host a window.
 */
package quatetor.com.br.pedidoonline.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import quatetor.com.br.pedidoonline.ui.activities.HomeActivity;
import quatetor.com.br.pedidoonline.ui.activities.HomeUsuarioActivity;

public class DialogHelper {

    public static void showHomeDialog(final Activity activity, final String title, final String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // With setCancelable(false), the back button and touches outside the dialog do not close
        // it, so the user must press a button to continue.
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // Logout runs before HomeActivity starts, so the new screen finds no stored user,
                // unit, address or tokens.
                SessionManager.logout(activity);
                activity.startActivity(new Intent(activity, HomeActivity.class));
                // The new activity is started before finishAffinity, so the task still has a
                // screen to show once the old ones close.
                activity.finishAffinity();
            }
        });
        dialog.show();
    }

    public static void showYesNoDialog(final Activity activity, final String title, final String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                SessionManager.logout(activity);
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finishAffinity();
            }
        });
        // "NÃO" only closes the dialog; the session and the current screen stay as they were.
        dialog.setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showInfoDialog(final Context context, final String title, final String message) {
        // Takes a plain Context rather than an Activity because this dialog only dismisses and
        // never navigates.
        showSimpleDialog(context, title, message);
    }

    private static void showSimpleDialog(final Context context, final String title, final String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showUserDialog(final Activity activity, final String title, final String message) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // Unlike showHomeDialog, there is no logout here, so the session data is still
                // there when HomeUsuarioActivity opens.
                activity.startActivity(new Intent(activity, HomeUsuarioActivity.class));
                activity.finishAffinity();
            }
        });
        dialog.show();
    }
}
