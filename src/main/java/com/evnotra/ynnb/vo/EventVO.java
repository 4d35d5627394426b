package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * The state of a daily event for the user, e.g. today's sign-in: 0 not yet, 1 done.
 */
public class EventVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Reads 0, not yet, whenever the server omits it, so a missing state never shows as done.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
