/*
 * Process-wide relay that forwards numbered events to one registered zip organiser listener. It
 * throws ServerException when no listener is set or the event id is unknown.
 */
package com.beldeza.customrommanager.server;

import com.beldeza.customrommanager.core.listeners.ZipOrganiserEventListener;

public class ZipOrganiserServer extends BaseServer {
    private static ZipOrganiserServer instance;

    // Listener to notify zip organiser of events
    private ZipOrganiserEventListener listener;

    public static ZipOrganiserServer getInstance() {
        if (instance == null) {
            instance = new ZipOrganiserServer();
        }
        return instance;
    }

    /**
     * Notify listener of events
     */
    public void notifyEvent(int eventId) throws ServerException {
        // The listener check comes first, so with no listener even an unknown id reports the
        // missing listener.
        if (listener == null) {
            throw new ServerException("ZipOrganiserEventListener is not registered. Please register it using ZipOrganiserServer.getServer().registerZipOrganiserEventListener");
        }
        // Only id 1 is recognized, and it calls onEvent once.
        switch (eventId) {
            case 1: {
                listener.onEvent();
                break;
            }
            default: {
                throw new ServerException("Unrecognized event: " + eventId);
            }
        }
    }

    /**
     * Register listener
     */
    public void setListener(ZipOrganiserEventListener listener) {
        // Replaces any earlier listener; passing null makes every later notifyEvent throw.
        this.listener = listener;
    }
}
