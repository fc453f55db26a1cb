/*
 * Stand-in for the TVBus P2P engine SDK (a native engine that no registry serves): only the
 * members this app calls. The core holds one listener; TVService brings it up.
 */
package com.tvbus.engine;

public class TVCore {

    private static TVCore instance;
    private TVListener listener;

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    /**
     * Brings the core up and reports it to the listener as ready.
     */
    void init() {
        if (listener != null) {
            listener.onInited("{\"tvcore\":0}");
        }
    }
}
