/*
 * Tests TVBusStreamResolver against local HTTP servers: only a 302 whose Location leads to a tvbus
 * address counts as success, any other answer reaches onError with its reason, and the response
 * must be closed so that its connection is released.
 */
package com.lorneria.app.activity.testep2p;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TVBusStreamResolverTest {

    /** Answers one request with the response and returns what the resolver reported. */
    private static String resolver(MockResponse resposta) throws Exception {
        // Capacity one holds the single report; a report that never comes makes poll return null
        // after ten seconds, and the assertion fails.
        BlockingQueue<String> resultado = new ArrayBlockingQueue<>(1);
        // The server closes at the end of each call, so every call serves exactly one queued
        // response.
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
        // A 301 is refused even with a tvbus Location; only 302 counts.
        assertEquals("erro Resposta inesperada: 301", resolver(new MockResponse().setResponseCode(301).setHeader("Location", "tvbus://abc")));
        // A 302 without Location reports null, and one pointing to a plain http host is refused.
        assertEquals("erro Redirecionamento inválido: null", resolver(new MockResponse().setResponseCode(302)));
        assertEquals("erro Redirecionamento inválido: http://outro/abc", resolver(new MockResponse().setResponseCode(302).setHeader("Location", "http://outro/abc")));
    }

    @Test
    public void respostaEFechada() throws Exception {
        // Port 0 lets the system pick a free port.
        try (ServerSocket servidor = new ServerSocket(0)) {
            // The callbacks do nothing here; the test checks only that the client closes the
            // connection.
            TVBusStreamResolver.resolveTvbusStream(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + servidor.getLocalPort() + "/canal", new TVBusStreamResolver.StreamCallback() {
                        @Override
                        public void onSuccess(String tvbusUrl) {
                        }

                        @Override
                        public void onError(String errorMessage) {
                        }
                    });
            try (Socket conexao = servidor.accept()) {
                // Without a close from the client, read blocks; the 10 s timeout turns that into a
                // SocketTimeoutException that fails the test.
                conexao.setSoTimeout(10000);
                InputStream entrada = conexao.getInputStream();
                // Só os cabeçalhos e parte do corpo: a conexão fica ocupada até a resposta ser fechada
                conexao.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc"
                        .getBytes(StandardCharsets.US_ASCII));
                byte[] pedido = new byte[4096];
                while (entrada.read(pedido) != -1) {
                    // Lê o pedido; sem o fecho da resposta, a leitura esgota o tempo
                }
            }
        }
    }
}
