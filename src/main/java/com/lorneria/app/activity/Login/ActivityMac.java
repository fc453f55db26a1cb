package com.lorneria.app.activity.Login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorneria.app.activity.LiveTvActivity1;

/**
 * Opened after the guide; goes on to the live TV screen.
 */
public class ActivityMac extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Segue para a TV ao vivo e sai da pilha
        startActivity(new Intent(this, LiveTvActivity1.class));
        finish();
    }
}
