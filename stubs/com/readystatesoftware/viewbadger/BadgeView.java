/* Stand-in for android-viewbadger (com.readystatesoftware.viewbadger): the app only declares a field of this type. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }
}
