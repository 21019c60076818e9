/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a navigation host fragment that
 * shows the selected destination. initComponents builds appBarConfiguration and wires the
 * navigation controller to both the action bar and the drawer's NavigationView, and
 * onSupportNavigateUp depends on that configuration already being set. setListeners takes over
 * three drawer items (sign-out, contact and rating) so they run actions instead of navigating.
 * Each resume checks whether USB debugging is on and, if so, warns the user and offers to open
 * developer settings.
 */
package com.selrabex.together

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.selrabex.together.ui.base.BaseActivity
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.SharedPrefsData
import com.selrabex.together.ui.utils.extensions.showAlert

class HomeActivity : BaseActivity<Any>() {
    private var appBarConfiguration: AppBarConfiguration? = null
    private var navController: NavController? =null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolBar(false)
        setContentView(R.layout.activity_home)
    }

    private fun checkUsbDebuggingIsEnabled() {
        // A missing setting reads as 0 and counts as off; only a stored 1 triggers the warning.
        if (Settings.Global.getInt(
                this.contentResolver,
                Settings.Global.ADB_ENABLED,
                0
            ) == 1
        ) {
            showAlert(
                getString(R.string.usb_debug_on),
                getString(R.string.usb_debug_message),
                false) {
                // The button only opens developer settings, and because the check runs in
                // onResume, coming back with debugging still on shows the warning again.
                setPositiveButton(R.string.btn_okay) { dialog, which ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just on first creation.
        checkUsbDebuggingIsEnabled()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // Returns false when initComponents has not yet built the configuration. Otherwise it
        // tries the nav graph first and falls back to the default handling.
        return (appBarConfiguration != null && (navController.navigateUp(appBarConfiguration!!)
                || super.onSupportNavigateUp()))
    }

    override fun initComponents() {
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolBar(toolbar, false)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        // Pass the DrawerLayout to handle back navigation when drawer is open.
        // Setup the navigation with nav controller.
        navController = findNavController(R.id.nav_host_fragment);

       // On these destinations the toolbar shows the drawer toggle instead of an up arrow.
       val topLevelDestinationIds: Set<Int> = setOf(
            R.id.nav_home,
            R.id.nav_invite,
            R.id.nav_contact_us,
            R.id.nav_rating_us,
            R.id.nav_sign_out
        )
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()
        appBarConfiguration?.let {
            navController?.let { controller -> setupActionBarWithNavController(controller, it) }
        }
        val navView = findViewById<NavigationView>(R.id.navView)
        // Selecting a drawer item navigates to the destination with the same ID, except for the
        // items overridden in setListeners.
        navController?.let { navView?.setupWithNavController(it) }
    }

    override fun setListeners() {
        // Returning true from these listeners consumes the click, so NavigationView's own
        // navigation never runs for these three items.
        findViewById<NavigationView>(R.id.navView)?.menu?.findItem(R.id.nav_sign_out)?.setOnMenuItemClickListener {
            //Logging out User
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
            showLogout()
            true
        }
        findViewById<NavigationView>(R.id.navView)?.menu?.findItem(R.id.nav_contact_us)?.setOnMenuItemClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
            AppUtil.sendWhatsAppMessage(this)
            true
        }
        findViewById<NavigationView>(R.id.navView)?.menu?.findItem(R.id.nav_rating_us)?.setOnMenuItemClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
            rateApp()
            true
        }
    }

    private fun showLogout() {
        showAlert(
            "",
            getString(R.string.message_log_out)
        ) {
            setPositiveButton(R.string.btn_yes) { dialog, which ->
                Firebase.auth.signOut()
                // Clears the stored login flag along with the Firebase session.
                SharedPrefsData.setLoginStatus(false)
                startActivity(Intent(this@HomeActivity, LoginActivity::class.java))
                // Finishing removes this screen, so pressing back from the login screen cannot
                // return here.
                finish()
            }
            // The empty handler leaves the user signed in and only closes the dialog.
            setNegativeButton(R.string.btn_no) { dialog, which ->

            }
        }
    }

    private fun rateApp() {
        showAlert(
            getString(R.string.title_rate_app),
            getString(R.string.message_rate_message)
        ) {
            setPositiveButton(R.string.btn_rate_now) { dialog, which ->
                try {
                    // Opens the app store page for this app's own package name.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                        )
                    )
                } catch (ignored: ActivityNotFoundException) {
                }
            }
            setNegativeButton(R.string.btn_no_thanks) { dialog, which ->

            }
        }
    }
}
