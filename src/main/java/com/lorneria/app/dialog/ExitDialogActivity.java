/*
 * Shows a modal exit confirmation over an activity and finishes that activity when the user
 * confirms. show() does nothing when the activity is null, finishing or destroyed. The dialog
 * can't be cancelled by back or by outside taps, so it closes only through its two buttons. Left
 * and right D-pad keys move focus between those buttons.
 */
package com.lorneria.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.lorneria.app.R;

public class ExitDialogActivity {

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View dialogView = inflater.inflate(R.layout.dialog_layout, null);

        ImageButton btnYes = dialogView.findViewById(R.id.buttonYes);
        ImageButton btnNo = dialogView.findViewById(R.id.buttonNo);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // Navegação lateral entre os botões
        btnYes.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                btnNo.requestFocus();
                return true;
            }
            return false;
        });

        btnNo.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                btnYes.requestFocus();
                return true;
            }
            return false;
        });

        // Finishes the activity first and then dismisses the dialog that belongs to it.
        btnYes.setOnClickListener(v -> {
            activity.finish();
            dialog.dismiss();
        });

        btnNo.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

        // Window changes come after show(). Wrap-content sizing and a transparent background let
        // the inflated layout alone set the dialog's size and look.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Foco inicial sempre no botão SIM
        btnYes.requestFocus();
    }
}
