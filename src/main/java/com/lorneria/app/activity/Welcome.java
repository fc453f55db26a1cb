/*
 * Shows a two-image first-run welcome screen and then hands off to ActivityMac. onCreate reads the
 * "welcome_read" flag from the "UserSetting" preferences: if it is set, it goes straight to the
 * next screen. Otherwise it wires touch and Enter or D-pad center on the image to handleAction,
 * which swaps to the second image on the first press, then saves the flag and moves on at the
 * second. Separately, dispatchKeyEvent checks every key press for D-pad or Enter keys to record a
 * TV box.
 */
package com.lorneria.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.lorneria.app.R;
import com.lorneria.app.activity.Login.ActivityMac;
import com.lorneria.app.util.ApplicationUtil;

public class Welcome  extends AppCompatActivity {

    /**
     * Assigned only on first run; when the flag is already set it stays null and handleAction is
     * never wired to it.
     */
    private ImageView welcomeBg;
    private int clickCount = 0;
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ativa o modo Edge-to-Edge
        EdgeToEdge.enable(this);
        // Esconde barras do sistema
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        setContentView(R.layout.activity_welcome);

        prefs = getSharedPreferences("UserSetting", MODE_PRIVATE);

        boolean welcomeDone = prefs.getBoolean("welcome_read", false);

        if (welcomeDone) {
            // Já viu a welcome → pula para ActivityMac
            abrirProximaTela();
        } else {
            // 1ª vez → mostra a tela normal
            welcomeBg = findViewById(R.id.welcome_bg);

            welcomeBg.setOnClickListener(v -> handleAction());

            // Making the image focusable and giving it focus lets remote-control key events reach
            // the key listener below without a touch first.
            welcomeBg.setFocusable(true);
            welcomeBg.setFocusableInTouchMode(true);
            welcomeBg.requestFocus();

            welcomeBg.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    handleAction();
                    // Only ACTION_DOWN triggers, so one press advances one page; other keys return
                    // false and keep their default handling.
                    return true;
                }
                return false;
            });
        }
    }

    private void handleAction() {
        clickCount++;
        // Press one swaps to the second image; press two or any later one saves the flag so later
        // launches skip this screen.
        if (clickCount == 1) {
            welcomeBg.setImageResource(R.drawable.guide_page_02);
        } else {
            // Marca no SharedPreferences que o usuário já leu
            prefs.edit().putBoolean("welcome_read", true).apply();
            abrirProximaTela();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs for every key and always passes it on through super, so detection does not stop the
        // image's key listener from working.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER) {

                // Uso de teclas direcionais indica um TVBox
                ApplicationUtil.setTvBoxDetected(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void abrirProximaTela() {
        Intent intent = new Intent(this, ActivityMac.class);
        startActivity(intent);
        // finish removes the welcome screen from the back stack, so Back from ActivityMac does not
        // return here.
        finish();
    }
}
