/*
 * A RecyclerView that drops held-down D-pad up and down repeats arriving within 95 ms of the last
 * handled one, so holding a key scrolls at a bounded rate. Each direction keeps its own
 * last-handled time, so the throttle on one never delays the other.
 */
package com.lorneria.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NoRepeatRecyclerView extends RecyclerView {

    private static final long THROTTLE_MS = 95; // ms mínimo entre eventos

    private long lastHandledDown = 0;
    private long lastHandledUp = 0;

    public NoRepeatRecyclerView(Context context) {
        super(context);
    }

    public NoRepeatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {

            long now = System.currentTimeMillis();

            boolean tooFast;
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                tooFast = now - lastHandledDown < THROTTLE_MS;
                // A first press, with repeat count 0, always passes and resets the timer, while
                // dropped repeats leave it unchanged. Example: events at 0, 50 and 100 ms pass at
                // 0 and 100 only.
                if (tooFast && event.getRepeatCount() > 0) return true;
                lastHandledDown = now;
            } else {
                tooFast = now - lastHandledUp < THROTTLE_MS;
                if (tooFast && event.getRepeatCount() > 0) return true;
                lastHandledUp = now;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
