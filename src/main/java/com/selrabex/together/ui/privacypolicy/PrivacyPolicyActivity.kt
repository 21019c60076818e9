/*
 * Policy screen with its toolbar hidden and one action. Accept stores the flag the splash routes
 * on, starts LoginActivity and finishes this activity. initComponents has nothing to set up.
 */
package com.selrabex.together.ui.privacypolicy

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import com.selrabex.together.R
import com.selrabex.together.ui.base.BaseActivity
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.utils.SharedPrefsData
import com.selrabex.together.ui.utils.extensions.click

/**
 * Shows the privacy policy; accepting it is stored, so the splash goes on to login from then on.
 */
class PrivacyPolicyActivity : BaseActivity<Any>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolBar(false)
        setContentView(R.layout.activity_privacy_policy)
    }

    override fun initComponents() {
    }

    override fun setListeners() {
        findViewById<AppCompatButton>(R.id.btnAccept).click {
            SharedPrefsData.setPrivacyPolicyStatus(true)
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing right after the start keeps the policy screen out of the back stack below
            // login.
            finish()
        }
    }
}
