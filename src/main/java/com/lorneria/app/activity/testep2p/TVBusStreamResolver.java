package com.lorneria.app.activity.testep2p;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TVBusStreamResolver {

    public interface StreamCallback {
        void onSuccess(String tvbusUrl);
        void onError(String errorMessage);
    }

    /**
     * Returns at once; OkHttp runs the callback on its own background thread, so callers must
     * switch threads before touching views.
     */
    public static void resolveTvbusStream(Context context, String canalUrl, StreamCallback callback) {
        Log.d("TVBusResolver", "🚀 Iniciando resolução da URL: " + canalUrl);

        // Redirecionamentos não são seguidos para capturar o header Location
        OkHttpClient client = new OkHttpClient.Builder()
                .followRedirects(false)
                .build();

        Request request = new Request.Builder()
                .url(canalUrl)
                .header("User-Agent", "ExoPlayer/2.18.1")
                .build();

        Log.d("TVBusResolver", "📡 Enviando requisição HTTP para: " + canalUrl);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("TVBusResolver", "❌ Falha na requisição: " + e.getMessage());
                // Covers connection errors and timeouts; a null exception message shows as "null"
                // in the text.
                callback.onError("Erro na requisição: " + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                Log.d("TVBusResolver", "📥 Resposta recebida. Código HTTP: " + response.code());
                // Só o código e os cabeçalhos são usados: o corpo é fechado para liberar a conexão
                response.close();

                // Only 302 counts; a 301, 307 or 200 goes to onError.
                if (response.code() == 302) {
                    String redirectUrl = response.header("Location");
                    Log.d("TVBusResolver", "🔁 Header 'Location' capturado: " + redirectUrl);

                    if (redirectUrl != null && redirectUrl.startsWith("http://tvbus://")) {
                        redirectUrl = redirectUrl.replace("http://", "");
                        Log.d("TVBusResolver", "🔄 Corrigido para: " + redirectUrl);
                    }

                    // A null header fails both checks and is reported with "null" in the message.
                    if (redirectUrl != null && redirectUrl.startsWith("tvbus://")) {
                        Log.d("TVBusResolver", "✅ Redirecionamento válido para TVBus: " + redirectUrl);
                        callback.onSuccess(redirectUrl);
                    } else {
                        Log.e("TVBusResolver", "⚠️ Redirecionamento inválido ou ausente: " + redirectUrl);
                        callback.onError("Redirecionamento inválido: " + redirectUrl);
                    }
                } else {
                    Log.w("TVBusResolver", "⚠️ Código HTTP inesperado: " + response.code());
                    callback.onError("Resposta inesperada: " + response.code());
                }
            }
        });
    }
}
