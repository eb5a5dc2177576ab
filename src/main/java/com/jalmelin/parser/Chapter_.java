/*
 * Subclass of Chapter that holds a Context. getInstance_ returns a new instance each time, and
 * rebind swaps the context and reruns the empty init_.
 */
package com.jalmelin.parser;

import android.content.Context;

public final class Chapter_
    extends Chapter
{

    private Context context_;

    private Chapter_(Context context) {
        context_ = context;
        init_();
    }

    public static Chapter_ getInstance_(Context context) {
        return new Chapter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
