/*
 * A single callback with no arguments; implementations react to the end of the organiser session.
 */
package com.beldeza.customrommanager.core.listeners;

/**
 * Told by ZipOrganiserServer when the organiser's session is done.
 */
public interface ZipOrganiserEventListener {
    void onEvent();
}
