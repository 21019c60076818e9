/*
 * Robolectric tests of HomeActivity running against the app's Firebase auth and store. setUp
 * writes one category document, signs a number in through the phone flow, sets the login flag and
 * launches home, so each test begins on a loaded home with exactly one card. Drawer actions go
 * through drawerItem, which opens the drawer and fires a menu item as a tap would. Dialogs are
 * then driven with latestAlert and press, and started activities are read with nextStarted.
 */
package com.selrabex.together

import android.content.DialogInterface
import android.content.Intent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.SharedPrefsData
import com.selrabex.together.ui.videolist.VideoListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * absolutePath resolves against the working directory, so the tests must run from the module
     * folder for this image file to be found.
     */
    private val image = File("src/main/res/drawable/drawable_otp_default.png").absolutePath
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // Written before launch so the home query finds exactly one category; the document name
        // yoga becomes the id that the click test expects in the parcel.
        FirebaseFirestore.getInstance().collection("category").document("yoga")
            .set(mapOf("label" to "Yoga", "imageUrl" to image))
        signIn("+919000000010")
        // Both the auth user and the stored flag are set, and the sign-out tests check that each
        // one is cleared.
        SharedPrefsData.setLoginStatus(true)
        home = launch<HomeActivity>().get()
    }

    private val categories get() = home.findViewById<RecyclerView>(R.id.rvCategory)

    private fun drawerItem(id: Int) {
        // The drawer is opened first so the item acts as a real tap does; the rate test checks
        // that it is closed again afterwards.
        home.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(home.findViewById<NavigationView>(R.id.navView))
        home.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun `home lists the stored categories with their images`() {
        assertEquals(1, categories.childCount)
        val card = categories.getChildAt(0)
        assertEquals("Yoga", card.findViewById<TextView>(R.id.tvCategoryTitle).text.toString())
        val picture = card.findViewById<ImageView>(R.id.ivCategory)
        // The picture may arrive later, so this polls at most 100 times 50 ms apart, about five
        // seconds, idling the main looper each round so posted work can set the drawable.
        for (i in 0 until 100) if (picture.drawable == null) { Thread.sleep(50); idle() }
        assertNotNull(picture.drawable)
        // A progress dialog must have been shown for the fetch and closed again, and the window
        // must carry FLAG_SECURE.
        assertTrue(ShadowDialog.getShownDialogs().isNotEmpty())
        assertFalse(AppUtil.isProgressDialogShowing())
        assertTrue(home.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    @Test
    fun `the toolbar's drawer icon opens the drawer at the top level`() {
        assertTrue(home.findViewById<Toolbar>(R.id.toolbar).navigationIcon is DrawerArrowDrawable)
        // At a top-level screen, up is handled by opening the drawer.
        assertTrue(home.onSupportNavigateUp())
    }

    @Test
    fun `an active account opens the category's videos`() {
        categories.getChildAt(0).performClick()
        idle()
        // nextStarted pops the next recorded start, so a second call would give a later intent or
        // null.
        val intent = home.nextStarted()!!
        assertEquals(VideoListActivity::class.java.name, intent.component!!.className)
        // The whole parcel is compared by equality: the document name as id, the image path and
        // the label.
        assertEquals(CategoryModel("yoga", image, "Yoga"), intent.getParcelableExtra<CategoryModel>("videoData"))
    }

    @Test
    fun `a disabled account is signed out to login`() {
        // A second number is signed in and then disabled, so the card click meets a user the
        // server rejects.
        signIn("+919000000011")
        FirebaseAuth.getInstance().disableUser("+919000000011")
        categories.getChildAt(0).performClick()
        idle()
        val alert = latestAlert()
        assertEquals(home.getString(R.string.message_disabled_user), alert.message)
        // OK on the disabled message must clear both the auth session and the login flag, open
        // login and finish home.
        alert.press(DialogInterface.BUTTON_POSITIVE)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(SharedPrefsData.isLogin)
        assertEquals(LoginActivity::class.java.name, home.nextStarted()!!.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun `invite friends shares the invitation text`() {
        drawerItem(R.id.nav_invite)
        home.findViewById<TextView>(R.id.btnInviteFriends).performClick()
        val share = home.nextStarted()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(home.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `rate us opens the store page`() {
        drawerItem(R.id.nav_rating_us)
        assertFalse(home.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(home.findViewById<NavigationView>(R.id.navView)))
        // Cancel starts nothing; OK starts a market view intent for the app's package.
        latestAlert().press(DialogInterface.BUTTON_NEGATIVE)
        assertNull(home.nextStarted())
        drawerItem(R.id.nav_rating_us)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=com.selrabex.together", home.nextStarted()!!.dataString)
        // A phone with no app store: rate now leaves home as it is.
        shadowOf(home.application).checkActivities(true)
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so this press passes only if home handles that case and stays
        // open.
        drawerItem(R.id.nav_rating_us)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(home.isFinishing)
    }

    @Test
    fun `a failed fetch hides the progress on home and the video list`() {
        val store = FirebaseFirestore.getInstance()
        // With the store unreachable, the fetch fails on both screens, and each launch must still
        // leave no progress dialog showing.
        store.unreachable = true
        try {
            launch<HomeActivity>()
            assertFalse(AppUtil.isProgressDialogShowing())
            launch<VideoListActivity>(Intent().putExtra("videoData", CategoryModel("yoga", image, "Yoga")))
            assertFalse(AppUtil.isProgressDialogShowing())
        } finally {
            // Reset in finally because the store instance is shared by the whole run, and a failed
            // assertion would otherwise leave later tests offline.
            store.unreachable = false
        }
    }

    @Test
    fun `sign out asks first, then opens login`() {
        // Cancel keeps home open; a second try confirmed signs out, clears the flag, opens login
        // and finishes home.
        drawerItem(R.id.nav_sign_out)
        assertEquals(home.getString(R.string.message_log_out), latestAlert().message)
        latestAlert().press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(home.isFinishing)
        drawerItem(R.id.nav_sign_out)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(SharedPrefsData.isLogin)
        assertEquals(LoginActivity::class.java.name, home.nextStarted()!!.component!!.className)
        assertTrue(home.isFinishing)
    }
}
