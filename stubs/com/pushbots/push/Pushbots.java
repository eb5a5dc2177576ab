/*
 * Stand-in for the Pushbots push service (com.pushbots.push.Pushbots): a push service, not
 * rebuilt. It registers nowhere and receives no messages.
 */
package com.pushbots.push;

import android.content.Context;

public final class Pushbots {

    private static final Pushbots INSTANCE = new Pushbots();

    public static Pushbots sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void debug(boolean debug) {
    }
}
