/*
 * Robolectric tests of StartTvbus that feed engine events through parseCallbackInfo and record
 * what reaches its callback: status texts in one list, and ready channels as uri, error flag and
 * error text in another.
 */
package com.lorneria.app.activity.testep2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;
import com.tvbus.engine.TVService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTvbusTest {

    private final List<String> status = new ArrayList<>();
    private final List<String> prontos = new ArrayList<>();
    /**
     * Built once per test instance, so each test sees empty lists.
     */
    private final StartTvbus tvbus = new StartTvbus(RuntimeEnvironment.getApplication(), new StartTvbus.TvbusCallback() {
        @Override
        public void onChannelReady(Uri uri, Boolean setErro, String txterro) {
            prontos.add(uri + " " + setErro + " " + txterro);
        }

        @Override
        public void setStatus(String result) {
            status.add(result);
        }
    });

    /**
     * Runs the main looper so that anything posted there has run before the checks.
     */
    private void evento(String key, String result) {
        tvbus.parseCallbackInfo(key, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servicoIniciadoAvisaQueOMotorEstaPronto() {
        Application app = RuntimeEnvironment.getApplication();
        tvbus.startTVBusService();
        // Robolectric registra o serviço pedido; o host o cria e o inicia
        Robolectric.buildService(TVService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Ready to go!"), status);

        // Valid JSON adds no status of its own; text that is not JSON adds Init error!
        evento("onInited", "{\"tvcore\":1}");
        evento("onInited", "nao e json");
        assertEquals(List.of("Ready to go!", "Init error!"), status);
    }

    @Test
    public void eventosDoMotorChegamAoCallback() throws Exception {
        evento("onPrepared", "{\"http\":\"http://localhost:8902/canal\"}");
        assertEquals(List.of("http://localhost:8902/canal false null"), prontos);

        // Errno 0 reports nothing; a negative errno sets the error flag and reports the last
        // prepared uri with the errno in the text.
        evento("onStop", "{\"errno\":0}");
        assertEquals(1, prontos.size());
        evento("onStop", "{\"errno\":-104}");
        assertTrue(tvbus.setErro);
        assertEquals("http://localhost:8902/canal true Canal fora do ar: -104", prontos.get(1));

        // The expected text pairs buffer 80 with 2000K, which is the rate 250000 times 8 divided
        // by 1000; the two spaces are part of the format.
        evento("onInfo", "{\"buffer\":80,\"download_rate\":250000}");
        assertEquals(List.of("80  2000K"), status);

        tvbus.startTVBusService();
        // Reads the private listener field of the TVCore singleton to fire onStart directly, which
        // clears the error flag but keeps the last error text.
        java.lang.reflect.Field ouvinte = TVCore.class.getDeclaredField("listener");
        ouvinte.setAccessible(true);
        ((TVListener) ouvinte.get(TVCore.getInstance())).onStart("{}");
        assertFalse(tvbus.setErro);
        assertEquals("Canal fora do ar: -104", tvbus.txterro);
    }
}
