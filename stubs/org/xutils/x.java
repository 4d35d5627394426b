/* Stand-in for xUtils 3 (org.xutils): the entry point, x.Ext.init(Application) and x.http(). */
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {

    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {

        private Ext() {
        }

        /**
         * xUtils keeps this Application for x.app(); this stub drops it and has no x.app().
         */
        public static void init(Application application) {
            // the HTTP stand-in needs no application context
        }
    }
}
