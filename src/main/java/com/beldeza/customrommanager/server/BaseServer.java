package com.beldeza.customrommanager.server;

import com.beldeza.customrommanager.util.Logger;

/**
 * Base server to provide a skeleton for any server class
 * Any server class must use this as parent class
 */
public class BaseServer {
    private final String tag = "CRM_BaseServer";
    // 0 = initialized, 1 = started, -1 = stopped
    private int state = 0;

    public int getState() {
        return state;
    }

    /**
     * Only state 1 counts as running. A stopped server (-1) can be started again, since start sets
     * 1 unconditionally.
     */
    public boolean isRunning() {
        return getState() == 1;
    }

    /**
     * Accepts any int; values other than 0, 1 and -1 simply count as not running.
     */
    public void setState(int state) {
        this.state = state;
    }

    protected void start() {
        setState(1);
    }

    protected void stop() {
        if(isRunning()) {
            setState(-1);
        } else {
            Logger.error(tag, "Server is either not running or stopped. Hence unable to stop it!");
        }
    }
}
