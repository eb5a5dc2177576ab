/*
 * Single-method contract for setup steps that need a Context.
 */
package com.jalmelin.service.providers;

import android.content.Context;

public interface IService {

    void configure(Context context);
    
}
