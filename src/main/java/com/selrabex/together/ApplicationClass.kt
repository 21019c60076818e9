/*
 * Runs the shared-preferences setup once at process start, before any activity uses it.
 */
package com.selrabex.together

import android.app.Application
import com.selrabex.together.ui.utils.SharedPreferenceUtil

class ApplicationClass : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreferenceUtil.init(this);
    }
}
