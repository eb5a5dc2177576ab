/*
 * Subclass of Pray that holds a Context. getInstance_ builds a new instance per call, and rebind
 * replaces the context and reruns the empty init_.
 */
package com.jalmelin.parser;

import android.content.Context;

public final class Pray_

    extends Pray
{

    private Context context_;

    private Pray_(Context context) {
        context_ = context;
        init_();
    }

    public static Pray_ getInstance_(Context context) {
        return new Pray_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
