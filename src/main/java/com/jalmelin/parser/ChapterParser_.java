/*
 * Subclass of ChapterParser that holds a Context. getInstance_ builds a new instance on every
 * call, and rebind replaces the held context before running the empty init_ again.
 */
package com.jalmelin.parser;

import android.content.Context;

public final class ChapterParser_

    extends ChapterParser
{

    private Context context_;

    private ChapterParser_(Context context) {
        context_ = context;
        init_();
    }

    public static ChapterParser_ getInstance_(Context context) {
        return new ChapterParser_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
