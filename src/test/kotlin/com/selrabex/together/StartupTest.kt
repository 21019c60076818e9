/*
 * Robolectric tests of the launch path and of the device checks seen on the policy screen. The
 * splash test runs three flag combinations and expects nothing started at once, and the chosen
 * screen after idle(1000). A policy that is not accepted wins over a login; otherwise the login
 * status picks home or login. The last two tests make the device look debuggable or rooted before
 * launch, then press OK on the alert that appears.
 */
package com.selrabex.together

import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.widget.AppCompatButton
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.privacypolicy.PrivacyPolicyActivity
import com.selrabex.together.ui.splash.SplashActivity
import com.selrabex.together.ui.utils.SharedPrefsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun `splash routes by policy and login status after a second`() {
        for ((accepted, loggedIn, screen) in listOf(
            Triple(false, true, PrivacyPolicyActivity::class.java),
            Triple(true, true, HomeActivity::class.java),
            Triple(true, false, LoginActivity::class.java)
        )) {
            SharedPrefsData.setPrivacyPolicyStatus(accepted)
            SharedPrefsData.setLoginStatus(loggedIn)
            val splash = launch<SplashActivity>().get()
            // Null here shows that routing waits for the delay and does not start in onCreate.
            assertNull(splash.nextStarted())
            idle(1000)
            assertEquals(screen.name, splash.nextStarted()!!.component!!.className)
            assertTrue(splash.isFinishing)
        }
    }

    @Test
    fun `accepting the policy stores it and opens login`() {
        val policy = launch<PrivacyPolicyActivity>().get()
        policy.findViewById<AppCompatButton>(R.id.btnAccept).performClick()
        assertTrue(SharedPrefsData.isPrivacyPolicyAccepted)
        assertEquals(LoginActivity::class.java.name, policy.nextStarted()!!.component!!.className)
        assertTrue(policy.isFinishing)
    }

    @Test
    fun `usb debugging alert opens the developer settings`() {
        // ADB_ENABLED set to 1 gives the USB alert; OK opens the developer settings and leaves the
        // screen open.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ADB_ENABLED, 1)
        val screen = launch<PrivacyPolicyActivity>().get()
        val alert = latestAlert()
        assertEquals(screen.getString(R.string.usb_debug_message), alert.message)
        alert.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, screen.nextStarted()!!.action)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun `a rooted device is shown the alert that closes the screen`() {
        // test-keys in the build tags gives the rooted alert, whose OK finishes the screen.
        ShadowBuild.setTags("test-keys")
        val screen = launch<PrivacyPolicyActivity>().get()
        val alert = latestAlert()
        assertEquals(screen.getString(R.string.rooted_emulator_root), alert.message)
        alert.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(screen.isFinishing)
    }
}
