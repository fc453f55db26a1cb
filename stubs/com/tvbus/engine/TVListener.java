/*
 * Stand-in for the TVBus P2P engine SDK (a native engine that no registry serves): only the
 * members this app calls. The engine's events, each with its JSON result.
 */
package com.tvbus.engine;

public interface TVListener {

    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
