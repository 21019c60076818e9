/*
 * Shows the splash layout and, after IO_DELAY, routes by stored flags: without privacy acceptance
 * it opens PrivacyPolicyActivity, otherwise HomeActivity when logged in or LoginActivity when not,
 * and then finishes itself. The routing runs on handler, which onDestroy clears; the flags come
 * from SharedPrefsData, so SharedPreferenceUtil.init must have run first.
 */
package com.selrabex.together.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.selrabex.together.HomeActivity
import com.selrabex.together.R
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.privacypolicy.PrivacyPolicyActivity
import com.selrabex.together.ui.utils.SharedPrefsData

/**
 * Splash Screen activity
 * Checks user privacy policy and login status
 *
 * @see AppCompatActivity
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Delay in milliseconds: 1000 keeps the splash up for one second.
     */
    private val IO_DELAY: Long = 1000
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Read now, before the delay; the login flag is read only when the callback runs.
        val isPrivacyAccepted = SharedPrefsData.isPrivacyPolicyAccepted
        handler.postDelayed({
            if (isPrivacyAccepted) {
                if (SharedPrefsData.isLogin) {
                    val intent = Intent(
                        this@SplashActivity, HomeActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(
                        this@SplashActivity, LoginActivity::class.java
                    )
                    startActivity(intent)
                }
            } else {
                val intent = Intent(
                    this@SplashActivity, PrivacyPolicyActivity::class.java
                )
                startActivity(intent)
            }
            // Drops the splash from the back stack, so Back from the next screen does not return
            // here.
            finish()
        }, IO_DELAY)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving during the delay cancels the routing.
        handler.removeCallbacksAndMessages(null)
    }
}
