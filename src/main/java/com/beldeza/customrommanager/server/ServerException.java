/*
 * Checked exception with a message, thrown by ZipOrganiserServer.notifyEvent.
 */
package com.beldeza.customrommanager.server;

public class ServerException extends Exception {
    public ServerException(String errorMessage) {
        super(errorMessage);
    }
}
