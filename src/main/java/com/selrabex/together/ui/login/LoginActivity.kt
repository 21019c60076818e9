/*
 * Runs phone sign-in in stages. A ten-digit number enables login, a Firebase status lookup decides
 * whether the number may sign in, and if so FirebaseAuthController sends a code whose outcome
 * arrives through the FirebaseAuthListener methods overridden here. Once a code is sent, the
 * number field gives way to the OTP view. A completed OTP is submitted for verification, and on
 * success the device details are saved remotely, then locally, before HomeActivity replaces this
 * screen. The hasError flag links the error callbacks, the OTP touch handler and resetErrorView:
 * it decides whether tvError shows and whether the next tap wipes the entered code.
 */
package com.selrabex.together.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseUser
import com.selrabex.together.HomeActivity
import com.selrabex.together.R
import com.selrabex.together.data.model.UserModel
import com.selrabex.together.ui.base.BaseActivity
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.AppUtil.showKeyboard
import com.selrabex.together.ui.utils.SharedPrefsData
import com.selrabex.together.ui.utils.common.TextWatcherCallback
import com.selrabex.together.ui.utils.extensions.display
import com.selrabex.together.ui.utils.extensions.gone
import com.selrabex.together.ui.utils.extensions.hideKeyboard
import com.selrabex.together.ui.utils.extensions.invisible
import com.selrabex.together.ui.utils.extensions.showAlert
import com.selrabex.together.ui.utils.extensions.click
import com.selrabex.together.ui.utils.extensions.visible
import com.selrabex.together.ui.utils.firebase.FirebaseAuthController
import com.selrabex.together.ui.utils.firebase.FirebaseAuthListener
import com.selrabex.together.ui.utils.firebase.FirebaseUtil
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputLayout

class LoginActivity : BaseActivity<Any>(), FirebaseAuthListener,
        OnOtpCompletionListener {

    var firebaseAuthController: FirebaseAuthController? = null
    /**
     * Set to true after a rejected code or a failed save. Checks use == true or ?: false, so null
     * behaves like false.
     */
    var hasError: Boolean? = false

    /**
     * Each getter calls findViewById on every access, so views are looked up again each time
     * instead of being cached.
     */
    private val tlMobileNumber get() = findViewById<TextInputLayout>(R.id.tlMobileNumber)
    private val edMobileNumber get() = findViewById<EditText>(R.id.edMobileNumber)
    private val llOtpView get() = findViewById<LinearLayout>(R.id.llOtpView)
    private val otpView get() = findViewById<OtpView>(R.id.otpView)
    private val tvError get() = findViewById<TextView>(R.id.tvError)
    private val tvResendOTP get() = findViewById<TextView>(R.id.tvResendOTP)
    private val btnLogin get() = findViewById<AppCompatButton>(R.id.btnLogin)
    private val tvContactUs get() = findViewById<TextView>(R.id.tvContactUs)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolBar(false)
        setContentView(R.layout.activity_login)
    }

    override fun initComponents() {
        // The activity is passed as both constructor arguments. It implements
        // FirebaseAuthListener, whose callbacks are overridden below.
        firebaseAuthController = FirebaseAuthController(this, this)
        edMobileNumber?.clearFocus()
        // Starts the OTP view empty with the default item background.
        otpView?.apply {
            setText("")
            setItemBackground(
                    ActivityCompat.getDrawable(
                            this.context,
                            R.drawable.drawable_otp_default
                    )
            )
        }
    }

    override fun setListeners() {
        edMobileNumber.addTextChangedListener(
                com.selrabex.together.ui.utils.common.TextWatcher(
                        object :
                                TextWatcherCallback {
                            override fun onTextChanged(text: String) {
                                // The button is enabled only at exactly 10 characters. For
                                // example, 9 or 11 characters both disable it.
                                btnLogin.isEnabled = text.length == 10
                            }
                        })
        )
        // Progress is shown before the asynchronous status lookup. Every branch except CAN_LOGIN
        // ends in showMessage, which hides it. CAN_LOGIN leaves it running until onCodeSent or a
        // failure callback.
        btnLogin?.click {
            hideKeyboard(this)
            showProgress()
            val mobileNumber = edMobileNumber?.text.toString()
            FirebaseUtil.getUserStatus(this, mobileNumber) { userInfo ->
                // first: user status code, second: extra detail for the message
                when(userInfo.first){
                    FirebaseUtil.UserStatus.NOT_REGISTERED -> {
                        // Emptying the field triggers the text watcher, which disables the login
                        // button again.
                        edMobileNumber.setText("")
                        showMessage(getString(R.string.message_unregistered_user))
                    }
                    FirebaseUtil.UserStatus.CAN_LOGIN -> {
                        firebaseAuthController?.verifyPhoneNumber(mobileNumber)
                    }
                    FirebaseUtil.UserStatus.FIRE_STORE_EXCEPTION -> {
                        showMessage(getString(R.string.generic_message))
                    }
                    FirebaseUtil.UserStatus.ANOTHER_DEVICE -> {
                        // userInfo.second fills the placeholder in the another-device message.
                        showMessage(getString(R.string.message_dialog_another_Device, userInfo.second));
                    }
                }
            }
        }
        otpView?.apply {
            // Makes onOtpCompleted below run when the OTP view reports a finished code.
            this.setOtpCompletionListener(this@LoginActivity)
        }
        otpView?.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Only a touch release on an enabled OTP view is consumed by returning true. Other
                // events return false and fall through to default handling.
                if (event.action == MotionEvent.ACTION_UP && otpView?.isEnabled == true) {
                    otpView?.apply {
                        requestFocus()
                        showKeyboard(this.context)
                        // After an error, the first tap wipes the code and clears the flag.
                        // Because hasError is now false, resetErrorView hides tvError and restores
                        // the default background.
                        if (hasError == true) {
                            this.setText("")
                            hasError = false
                            resetErrorView(
                                    ActivityCompat.getDrawable(
                                            this.context,
                                            R.drawable.drawable_otp_default
                                    ),
                                    ""
                            )
                        }
                    }
                    return true
                }
                return false
            }
        })
        // The link is disabled and greyed out, and the code and error are cleared. A new code is
        // then requested for the number still held in edMobileNumber.
        tvResendOTP?.click {
            hideKeyboard()
            showProgress()
            it.isEnabled = false
            clearOTPView()
            firebaseAuthController?.resendVerificationCode(edMobileNumber?.text.toString())
        }
        tvContactUs?.click { AppUtil.sendWhatsAppMessage(this) }
    }

    /**
     * The number layout is made invisible, so it keeps its space, while the login button and
     * contact link are removed with gone. The keyboard opens on the OTP view.
     */
    override fun onCodeSent() {
        hideProgress()
        tlMobileNumber.invisible()
        llOtpView?.visible()
        otpView?.apply {
            setText("")
            requestFocus()
            showKeyboard(this.context)
        }
        btnLogin.gone()
        tvContactUs.gone()
    }

    /**
     * showMessage also hides the progress indicator.
     */
    override fun onVerificationFailed(e: FirebaseException) {
        showMessage(getString(R.string.generic_message))
    }

    override fun onInvalidCode() {
        hideProgress()
        // The flag must be set before resetErrorView, because that method reads it to decide
        // whether tvError is shown.
        hasError = true
        val errorMessage = getString(R.string.otp_invalid)
        resetErrorView(
                ActivityCompat.getDrawable(
                        this,
                        R.drawable.drawable_otp_error
                ),
                errorMessage
        )
    }

    /**
     * identity is the user's email only when isForEmailLogin is true. False or null takes the
     * typed phone number.
     */
    override fun onVerificationDone(isForEmailLogin: Boolean?, user:FirebaseUser?) {
        val deviceID = AppUtil.getDeviceID(this)
        val deviceName = AppUtil.deviceName
        val identity: String? = if (isForEmailLogin == true) {
            user?.email
        } else {
            edMobileNumber?.text.toString()
        }
        val userData = UserModel(deviceID,deviceName,identity)
        // Local storage and the login flag are written only after the remote save reports success.
        // finish() removes this screen from the back stack.
        FirebaseUtil.setUserData(userData) { success ->
            if (success) {
                SharedPrefsData.setUserData(userData);
                SharedPrefsData.setLoginStatus(true)
                hideProgress()
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            } else {
                // A failed save shows the message as an error, as a rejected code does.
                hideProgress()
                hasError = true
                resetErrorView(
                        ActivityCompat.getDrawable(
                                this,
                                R.drawable.drawable_otp_error
                        ),
                        getString(R.string.generic_message)
                )
            }
        }
    }

    /**
     * Verifies the OTP view's current text rather than the otp argument. run makes the result
     * Unit.
     */
    override fun onOtpCompleted(otp: String) = run {
        showProgress()
        firebaseAuthController?.verifyPhoneNumberWithCode(otpView?.text.toString())
        hideKeyboard()
    }

    /**
     * tvError is visible only when hasError is true. Passing an empty message together with
     * hasError false hides the error entirely.
     */
    private fun resetErrorView(background: Drawable?, errorMessage: String?) {
        tvError?.apply {
            text = errorMessage
            display(
                    visible = hasError ?: false
            )
        }
        if (otpView != null) {
            otpView?.apply {
                setItemBackground(background)
                setCursorVisible(true)
            }
        }
    }

    /**
     * Resets the error state and greys out the resend link before clearing the code and restoring
     * the default background.
     */
    private fun clearOTPView() {
        hasError = false
        tvResendOTP?.apply {
            setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.color_disable_link))
        }
        otpView?.setText("")
        resetErrorView(
                ActivityCompat.getDrawable(this, R.drawable.drawable_otp_default),
                ""
        )
    }

    /**
     * The alert has an empty title, and a null message becomes empty. The OK button only dismisses
     * it.
     */
    fun showMessage(message: String?) {
        hideProgress()
        showAlert("", message ?: "", alertBuilder = {
            setPositiveButton(R.string.btn_okay) { _, _ ->
            }
        })
    }

}
