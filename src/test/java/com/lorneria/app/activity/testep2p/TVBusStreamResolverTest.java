package com.lorneria.app.activity.testep2p;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TVBusStreamResolverTest {

    /** Answers one request with the response and returns what the resolver reported. */
    private static String resolver(MockResponse resposta) throws Exception {
        BlockingQueue<String> resultado = new ArrayBlockingQueue<>(1);
        try (MockWebServer servidor = new MockWebServer()) {
            servidor.enqueue(resposta);
            TVBusStreamResolver.resolveTvbusStream(RuntimeEnvironment.getApplication(),
                    servidor.url("/canal").toString(), new TVBusStreamResolver.StreamCallback() {
                        @Override
                        public void onSuccess(String tvbusUrl) {
                            resultado.add("ok " + tvbusUrl);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            resultado.add("erro " + errorMessage);
                        }
                    });
            return resultado.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void redirecionamentoTvbusDaAUrl() throws Exception {
        assertEquals("ok tvbus://abc", resolver(new MockResponse().setResponseCode(302).setHeader("Location", "tvbus://abc")));
        assertEquals("ok tvbus://abc", resolver(new MockResponse().setResponseCode(302).setHeader("Location", "http://tvbus://abc")));
    }

    @Test
    public void outrasRespostasDaoErro() throws Exception {
        assertEquals("erro Resposta inesperada: 301", resolver(new MockResponse().setResponseCode(301).setHeader("Location", "tvbus://abc")));
        assertEquals("erro Redirecionamento inválido: null", resolver(new MockResponse().setResponseCode(302)));
        assertEquals("erro Redirecionamento inválido: http://outro/abc", resolver(new MockResponse().setResponseCode(302).setHeader("Location", "http://outro/abc")));
    }
}
