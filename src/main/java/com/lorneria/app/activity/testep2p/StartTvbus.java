/*
 * Starts the TVBus engine and turns its JSON event strings into calls on a TvbusCallback.
 * startTVBusService gets the TVCore singleton, attaches a listener that forwards every engine
 * event to parseCallbackInfo, then starts TVService. parseCallbackInfo parses the JSON and,
 * depending on the event, builds a status text, records an error message or extracts the playback
 * URL. Results reach the caller on the main thread through erro, status and the onPrepared branch.
 * The core, channel URI, playback URL and player stats are static, so every instance shares them
 * and they hold whatever the last event wrote.
 */
package com.lorneria.app.activity.testep2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVListener;
import com.tvbus.engine.TVService;

import org.json.JSONException;
import org.json.JSONObject;

public class StartTvbus {

    private static final String TAG = "StartTvbus";
    private Context context;
    public static TVCore mTVCore;
    /**
     * Set only by onPrepared; an error reported before any onPrepared passes null here to
     * onChannelReady.
     */
    public static Uri channelUri;
    /**
     * Last hls_last_conn and buffer values taken from onInfo, 0 when a key is missing.
     */
    public static int mTmPlayerConn, mBuffer;
    public static String playbackUrl;
    /**
     * Error flag sent with every onChannelReady: a recognised onStop errno sets it to true and
     * only onStart resets it to false, while txterro keeps its last text even after the reset.
     */
    public Boolean setErro = false;
    public String txterro;
    private TvbusCallback callback;

    /**
     * Both methods are invoked on the main thread, through a Handler on the main Looper.
     */
    public interface TvbusCallback {
        void onChannelReady(Uri uri, Boolean setErro, String txterro);

        void setStatus(String result);
    }

    public StartTvbus(Context context, TvbusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressLint("LongLogTag")
    public void startTVBusService() {
        Log.d(TAG, "Iniciando o serviço TVBus...");

        // Obtendo a instância do TVCore
        mTVCore = TVCore.getInstance();

        // Verificando se a instância do TVCore foi obtida corretamente
        if (mTVCore == null) {
            // Returns before the listener and service are set up, so no callback will ever fire
            // for this instance.
            Log.e(TAG, "Falha ao obter a instância do TVCore. Serviço não pode ser iniciado.");
            return;
        }

        // Configurando o listener para receber eventos do TVCore
        mTVCore.setTVListener(new TVListener() {
            @Override
            public void onInited(String result) {
                parseCallbackInfo("onInited", result);
            }

            @Override
            public void onStart(String result) {
                // Clears the error flag before parsing so a new stream starts without the old
                // error; the event itself then falls to the default branch, because
                // parseCallbackInfo has no onStart case.
                setErro = false;
                parseCallbackInfo("onStart", result);
            }

            @Override
            public void onPrepared(String result) {
                parseCallbackInfo("onPrepared", result);
            }

            @Override
            public void onInfo(String result) {
                parseCallbackInfo("onInfo", result);
            }

            @Override
            public void onStop(String result) {
                parseCallbackInfo("onStop", result);
            }

            @Override
            public void onQuit(String result) {
                // Like onStart, onQuit has no case of its own and only logs a warning.
                parseCallbackInfo("onQuit", result);
            }
        });

        // Iniciando o serviço TVService
        Log.d(TAG, "Iniciando o serviço TVService...");
        // The listener is already in place when the service starts, so events from the running
        // engine go to parseCallbackInfo.
        Intent serviceIntent = new Intent(context, TVService.class);
        context.startService(serviceIntent);
        Log.d(TAG, "Serviço TVService iniciado com sucesso.");
    }


    public void parseCallbackInfo(String key, String result) {
        Log.d(TAG, "Processando evento: " + key);
        Log.d(TAG, "Resultado recebido: " + result);

        // Only onInited and onInfo set this; when it stays null, no setStatus is posted.
        String status = null; // Mensagem de status repassada ao callback
        JSONObject json = null; // Objeto JSON para armazenar o resultado parseado

        // Tentativa de parsear o resultado como JSON
        try {
            json = new JSONObject(result);
            Log.d(TAG, "JSON processado com sucesso.");
        } catch (JSONException e) {
            Log.e(TAG, "Erro ao processar o JSON: ", e);
            // Any text that is not a JSON object is logged and dropped, so it produces no status
            // and no callback.
            return; // Encerra o método se houver erro
        }

        // Processamento de acordo com o tipo de chave (key)
        switch (key) {
            case "onInited": {
                // Evento de inicialização
                int tvcore_status = json.optInt("tvcore", 1); // Status do TVCore
                if (tvcore_status == 0)
                    status = "Ready to go!";
                else
                    status = "Init error!";
                Log.d(TAG, "Status de inicialização do TVCore: " + tvcore_status);
                break;
            }

            case "onStop": {
                // Each listed errno sets setErro and a readable txterro, then posts onChannelReady
                // through erro. Any other value, including the default 1 for a missing key, falls
                // through every branch and does nothing beyond the log line.
                int errno = json.optInt("errno", 1); // Código de erro padrão: 1
                Log.d(TAG, "Erro do TVCore: errno=" + errno);

                if (errno == -100) {
                    setErro = true;
                    txterro = "Erro de DNS: " + errno;
                    erro(errno);
                } else if (errno == -101) {
                    setErro = true;
                    txterro = "Não é possível vincular ao serviço: " + errno;
                    erro(errno);
                } else if (errno == -102) {
                    setErro = true;
                    txterro = "Serviço indisponível: " + errno;
                    erro(errno);
                } else if (errno == -103) {
                    setErro = true;
                    txterro = "Erro de socket: " + errno;
                    erro(errno);
                } else if (errno == -104) {
                    setErro = true;
                    txterro = "Canal fora do ar: " + errno;
                    erro(errno);
                } else if (errno == -105) {
                    setErro = true;
                    txterro = "Necessário autenticação: " + errno;
                    erro(errno);
                } else if (errno == -106) {
                    setErro = true;
                    txterro = "Sem memória disponível: " + errno;
                    erro(errno);
                } else if (errno == -107) {
                    setErro = true;
                    txterro = "Erro de tempo: " + errno;
                    erro(errno);
                } else if (errno == -108) {
                    setErro = true;
                    txterro = "Sem pares disponíveis: " + errno;
                    erro(errno);
                } else if (errno == -109) {
                    setErro = true;
                    txterro = "Sem buffer disponível: " + errno;
                    erro(errno);
                } else if (errno == -110) {
                    setErro = true;
                    txterro = "Tempo de espera para stream expirado: " + errno;
                    erro(errno);
                } else if (errno == -111) {
                    setErro = true;
                    txterro = "Redirecionamento de stream: " + errno;
                    erro(errno);
                } else if (errno == -112) {
                    setErro = true;
                    txterro = "Canal removido: " + errno;
                    erro(errno);
                } else if (errno == -120) {
                    setErro = true;
                    txterro = "Certificação inválida: " + errno;
                    erro(errno);
                } else if (errno == -130) {
                    setErro = true;
                    txterro = "Endereço inválido: " + errno;
                    erro(errno);
                } else if (errno == -201) {
                    setErro = true;
                    txterro = "Erro de socket de autenticação: " + errno;
                    erro(errno);
                } else if (errno == -202) {
                    setErro = true;
                    txterro = "Sem endereço de autenticação: " + errno;
                    erro(errno);
                } else if (errno == -203) {
                    setErro = true;
                    txterro = "Erro no servidor de autenticação: " + errno;
                    erro(errno);
                } else if (errno == -204) {
                    setErro = true;
                    txterro = "Erro na mensagem de autenticação: " + errno;
                    erro(errno);
                } else if (errno == -205) {
                    setErro = true;
                    txterro = "Usuário ou senha inválidos: " + errno;
                    erro(errno);
                } else if (errno == -206) {
                    setErro = true;
                    txterro = "Autenticação incompatível: " + errno;
                    erro(errno);
                } else if (errno == -210) {
                    setErro = true;
                    txterro = "Login de múltiplos usuários: " + errno;
                    erro(errno);
                } else if (errno == -211) {
                    setErro = true;
                    txterro = "Código de acesso errado: " + errno;
                    erro(errno);
                } else if (errno == -301) {
                    setErro = true;
                    txterro = "Erro de socket MK: " + errno;
                    erro(errno);
                } else if (errno == -302) {
                    setErro = true;
                    txterro = "Tempo limite do serviço MK: " + errno;
                    erro(errno);
                }
                break;
            }

            case "onPrepared": {
                // Extrai a URL do player com base no formato JSON esperado
                playbackUrl = json.optString("http", null);
                Log.e(TAG, "playbackUrl"+playbackUrl);
                if (playbackUrl != null) {
                    Log.e(TAG, "playbackUrl nao nulo"+playbackUrl);

                    channelUri = Uri.parse(playbackUrl);

                    // Envia a URL para o Looper principal
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (callback != null) {
                            // The lambda reads the static channelUri and the error fields when it
                            // runs on the main thread, so it sends their values at that moment.
                            callback.onChannelReady(channelUri, setErro, txterro);
                        } else {
                            Log.e(TAG, "Callback não definido. Não foi possível iniciar a reprodução.");
                        }
                    });
                } else {
                    Log.e(TAG, "playbackUrl não encontrado no JSON.");
                }
                break;
            }

            case "onInfo": {
                // hls_last_conn and buffer are stored in static fields for other code to read;
                // missing keys become 0.
                mTmPlayerConn = json.optInt("hls_last_conn", 0);
                mBuffer = json.optInt("buffer", 0);
                int downloadRate = json.optInt("download_rate", 0);
                // download_rate is multiplied by 8, then integer-divided by 1000: buffer 50 and
                // download_rate 250000 give 2000000 / 1000, so the status reads "50  2000K".
                status = mBuffer + "  " + (downloadRate * 8) / 1000 + "K";
                Log.d(TAG, "Informações do player: mTmPlayerConn=" + mTmPlayerConn +
                        ", mBuffer=" + mBuffer + ", downloadRate=" + downloadRate);
                break;
            }

            default: {
                // Evento desconhecido
                Log.w(TAG, "Evento desconhecido: " + key);
                break;
            }
        }

        // Log final da mensagem de status, se houver
        if (status != null) {
            Log.d(TAG, "Mensagem de status: " + status);
            // status posts to the main thread, so setStatus arrives after this method has
            // returned.
            status(status);
        }
    }


    /**
     * The caller has already stored txterro and setErro; this posts them with the current
     * channelUri, which is null if no onPrepared has arrived yet.
     */
    private void erro(int errno) {
        // Envia o erro para o Looper principal
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onChannelReady(channelUri, setErro, txterro);
            } else {
                Log.e(TAG, "Callback não definido. Não foi possível iniciar a reprodução.");
            }
        });
    }

    /**
     * Posts the status text to setStatus on the main thread; with no callback it only logs.
     */
    private void status(String statu) {
        // Envia o status para o Looper principal
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.setStatus(statu);
            } else {
                Log.e(TAG, "Callback não definido. Não foi possível iniciar a reprodução.");
            }
        });
    }
}
