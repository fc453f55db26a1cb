/*
 * Robolectric tests of the two-page guide shown by Welcome: a tap or a D-pad key turns the page,
 * and leaving the second page saves welcome_read and opens ActivityMac, while a saved flag skips
 * the guide. Robolectric gives every test fresh preferences, so each test starts with no flag and
 * no TV box mark.
 */
package com.lorneria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lorneria.app.R;
import com.lorneria.app.activity.Login.ActivityMac;
import com.lorneria.app.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0);

    /**
     * Identifies the page by the drawable resource the background image was created from.
     */
    private static int pagina(Welcome welcome) {
        ImageView bg = welcome.findViewById(R.id.welcome_bg);
        return shadowOf(bg.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guiaDeDuasPaginasGravaAFlagSoAoSair() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(R.drawable.guide_page_01, pagina(welcome));

        welcome.findViewById(R.id.welcome_bg).performClick();
        assertEquals(R.drawable.guide_page_02, pagina(welcome));
        // Turning to page 2 writes nothing yet; the flag is stored only when the guide is left.
        assertFalse(prefs.contains("welcome_read"));
        assertFalse(welcome.isFinishing());

        welcome.findViewById(R.id.welcome_bg).performClick();
        assertTrue(prefs.getBoolean("welcome_read", false));
        assertEquals(ActivityMac.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void comAFlagVaiDiretoParaActivityMac() {
        prefs.edit().putBoolean("welcome_read", true).commit();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(ActivityMac.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void teclasDoControleMarcamTvBoxEAvancamSoNaDescida() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // A key release neither marks the device as a TV box nor turns the page; only the press
        // does both.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(ApplicationUtil.isTvBox(welcome));
        assertEquals(R.drawable.guide_page_01, pagina(welcome));

        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(ApplicationUtil.isTvBox(welcome));
        assertEquals(R.drawable.guide_page_02, pagina(welcome));

        // ENTER is taken like the D-pad center key, and on the last page it ends the guide.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(welcome.isFinishing());
    }
}
