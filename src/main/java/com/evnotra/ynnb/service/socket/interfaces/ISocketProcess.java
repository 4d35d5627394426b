/*
 * Callback contract for handlers that receive a raw socket message string.
 */
package com.evnotra.ynnb.service.socket.interfaces;

import android.app.Service;

public interface ISocketProcess {
    void onReceive(Service service, String msg);
}
