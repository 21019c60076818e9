/*
 * Robolectric tests of LoginActivity's phone sign-in. Each test starts signed out on a fresh login
 * screen with the device's ANDROID_ID set to this-device, which is set against the uuid kept on a
 * user's document. register writes that document, logIn types a number and taps Login, and the
 * code sent is read from PhoneAuthProvider.smsInbox under the +91 form of the number and then
 * entered with typeCode. The store's unreachable switch is cleared after every test.
 */
package com.selrabex.together

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.login.OtpView
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.Constants
import com.selrabex.together.ui.utils.SharedPrefsData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val store = FirebaseFirestore.getInstance()
    private lateinit var login: LoginActivity

    private fun <T : View> view(id: Int) = login.findViewById<T>(id)
    private val otpView get() = view<OtpView>(R.id.otpView)
    private val tvError get() = view<TextView>(R.id.tvError)

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
        login = launch<LoginActivity>().get()
        // Set before any Login tap; the document saved on a successful sign-in must then carry
        // this value as uuid.
        Settings.Secure.putString(login.contentResolver, Settings.Secure.ANDROID_ID, "this-device")
    }

    @After
    fun tearDown() {
        // The store instance is shared by the whole run, so a test that leaves it unreachable
        // would break the tests after it.
        store.unreachable = false
    }

    /** Types the number and taps Login; the users document is read first. */
    private fun logIn(number: String) {
        view<EditText>(R.id.edMobileNumber).setText(number)
        view<View>(R.id.btnLogin).performClick()
        idle()
    }

    private fun register(number: String, vararg fields: Pair<String, String>) {
        // The document id and userId are the bare ten-digit number; extra pairs such as uuid and
        // deviceName model a number already bound to a device.
        store.collection("users").document(number).set(mapOf("userId" to number, *fields))
        idle()
    }

    private fun typeCode(code: String) {
        // All six digits arrive in one setText, which OtpView's onTextChanged sees at full length
        // and reports to its completion listener.
        otpView.setText(code)
        idle()
    }

    @Test
    fun `the SMS code signs a registered number in and opens home`() {
        register("9000000001")
        logIn("9000000001")
        // Once the code is sent, the number field, Login and Contact us give way to the code
        // boxes, which take focus.
        assertEquals(View.INVISIBLE, view<View>(R.id.tlMobileNumber).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.llOtpView).visibility)
        assertTrue(otpView.hasFocus())
        assertEquals(View.GONE, view<View>(R.id.btnLogin).visibility)
        assertEquals(View.GONE, view<View>(R.id.tvContactUs).visibility)

        // The inbox key carries the +91 prefix that the activity adds to the ten digits typed.
        typeCode(PhoneAuthProvider.smsInbox["+919000000001"]!!)
        assertEquals("+919000000001", FirebaseAuth.getInstance().currentUser!!.phoneNumber)
        var saved: Map<String, Any?>? = null
        // The read is asynchronous, so the result is captured in saved and only checked after idle
        // has run the callback.
        store.collection("users").document("9000000001").get().addOnSuccessListener {
            saved = listOf("uuid", "deviceName", "userId").associateWith(it::get)
        }
        idle()
        assertEquals(mapOf("uuid" to "this-device", "deviceName" to Build.MODEL, "userId" to "9000000001"), saved)
        assertTrue(SharedPrefsData.isLogin)
        // The stored user data must include the device id.
        assertTrue(SharedPrefsData.userData!!.contains("this-device"))
        assertEquals(HomeActivity::class.java.name, login.nextStarted()!!.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun `login is enabled at exactly ten digits`() {
        val field = view<EditText>(R.id.edMobileNumber)
        // One digit short and one digit over both keep Login disabled; the state is checked after
        // each setText, with no tap.
        for ((number, enabled) in listOf("900000000" to false, "9000000000" to true, "90000000000" to false)) {
            field.setText(number)
            assertEquals(number, enabled, view<View>(R.id.btnLogin).isEnabled)
        }
    }

    @Test
    fun `numbers that may not sign in get a message and no code`() {
        // Tapped twice before the store answers: both progress dialogs must close.
        view<EditText>(R.id.edMobileNumber).setText("9000000003")
        // This first tap is not idled, so its store read is still pending when logIn taps again;
        // the check below then needs every dialog that is not an alert to be closed.
        view<View>(R.id.btnLogin).performClick()
        logIn("9000000003")
        assertEquals(login.getString(R.string.message_unregistered_user), latestAlert().message)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it !is AlertDialog })
        // An unregistered number is cleared from the field.
        assertEquals("", view<EditText>(R.id.edMobileNumber).text.toString())

        // A document bound to another uuid gets the other-device message, which names that
        // document's deviceName.
        register("9000000002", "uuid" to "other-device", "deviceName" to "Pixel 9")
        logIn("9000000002")
        assertEquals(login.getString(R.string.message_dialog_another_Device, "Pixel 9"), latestAlert().message)

        // With the store unreachable the generic message is shown, no code was sent for either
        // number, and the code boxes never appeared.
        store.unreachable = true
        logIn("9000000002")
        assertEquals(login.getString(R.string.generic_message), latestAlert().message)
        assertNull(PhoneAuthProvider.smsInbox["+919000000003"])
        assertNull(PhoneAuthProvider.smsInbox["+919000000002"])
        assertEquals(View.GONE, view<View>(R.id.llOtpView).visibility)
    }

    @Test
    fun `a wrong code shows the error until the code view is tapped`() {
        register("9000000004")
        logIn("9000000004")
        val code = PhoneAuthProvider.smsInbox["+919000000004"]!!
        // Builds a six-digit code that is sure to differ: the reversed code, or for a palindrome
        // such as 123321 the code plus one, wrapped at a million and zero-padded, so 123322, and
        // 999999 gives 000000.
        typeCode(code.reversed().takeIf { it != code } ?: "${(code.toInt() + 1) % 1_000_000}".padStart(6, '0'))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(View.VISIBLE, tvError.visibility)
        assertEquals(login.getString(R.string.otp_invalid), tvError.text.toString())
        // createdFromResId gives the drawable resource the background was built from, so the error
        // and default looks are checked by resource id.
        assertEquals(R.drawable.drawable_otp_error, shadowOf(otpView.background).createdFromResId)

        val now = SystemClock.uptimeMillis()
        // A lone ACTION_UP on the code view must clear the typed code, hide the error and restore
        // the default background.
        otpView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals("", otpView.text.toString())
        assertEquals(View.GONE, tvError.visibility)
        assertEquals(R.drawable.drawable_otp_default, shadowOf(otpView.background).createdFromResId)
    }

    @Test
    fun `a correct code for a disabled account gets a message`() {
        register("9000000006")
        logIn("9000000006")
        // Disabled after the code was sent, so only the sign-in itself fails: no user, the generic
        // message, and no progress dialog left showing.
        FirebaseAuth.getInstance().disableUser("+919000000006")
        typeCode(PhoneAuthProvider.smsInbox["+919000000006"]!!)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(login.getString(R.string.generic_message), latestAlert().message)
        assertFalse(AppUtil.isProgressDialogShowing())
    }

    @Test
    fun `this device's account gets a code, and resend sends a new one to the same number`() {
        register("9000000005", "uuid" to "this-device")
        logIn("9000000005")
        // The first code is dropped from the inbox, so the code typed later can only be the resent
        // one; the partial 12 must be cleared by resend.
        PhoneAuthProvider.smsInbox.remove("+919000000005")
        otpView.setText("12")
        val resend = view<TextView>(R.id.tvResendOTP)
        resend.performClick()
        idle()
        // Right after the tap, Resend is disabled and drawn in color_disable_link.
        assertFalse(resend.isEnabled)
        assertEquals(ContextCompat.getColor(login, R.color.color_disable_link), resend.currentTextColor)
        assertEquals("", otpView.text.toString())

        typeCode(PhoneAuthProvider.smsInbox["+919000000005"]!!)
        assertEquals("+919000000005", FirebaseAuth.getInstance().currentUser!!.phoneNumber)
    }

    @Test
    fun `contact us opens the messenger when it is installed, else mail`() {
        val contactUs = view<View>(R.id.tvContactUs)
        // No messenger app is installed yet, so the tap falls back to a mailto intent to the
        // support address carrying the subject.
        contactUs.performClick()
        val mail = login.nextStarted()!!
        assertEquals("mailto:" + Constants.SUPPORT_EMAIL, mail.dataString)
        assertEquals(login.getString(R.string.subject_email), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        val messenger = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
        // Registering an activity in that package that handles https VIEW intents makes it
        // resolvable; the next tap then targets that package with a chat link to the support
        // number and form-encoded text.
        shadowOf(login.packageManager).addActivityIfNotPresent(messenger)
        shadowOf(login.packageManager).addIntentFilterForActivity(
            messenger, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        contactUs.performClick()
        val chat = login.nextStarted()!!
        assertEquals("com.whatsapp", chat.`package`)
        assertEquals(login.getString(R.string.support_whats_app_message_window) + Constants.SUPPORT_NUMBER +
            "&text=Hello%2C+I+need+help+with+the+app.", chat.dataString)
    }
}
