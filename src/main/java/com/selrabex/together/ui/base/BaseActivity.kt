/*
 * Base activity that, on every resume, warns when USB debugging is on and shows an alert for
 * rooted devices or emulators whose OK button finishes the activity. setContentView can wrap the
 * subclass layout in a shared base layout, then calls the BaseView hooks initComponents and
 * setListeners. Subclasses must call showToolBar before setContentView for the wrapper to apply.
 * Progress and snackbar display are passed on to AppUtil, with this activity as the snackbar
 * action listener, and keyboard-hiding helpers are provided for activities and fragments.
 */
package com.selrabex.together.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.selrabex.together.R
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.extensions.showAlert
import com.selrabex.together.ui.utils.extensions.visible
import com.scottyab.rootbeer.RootBeer

/**
 * Common base-Activity class for all Activities in application
 *
 * @param V Generic type parameter
 */
abstract class BaseActivity<out V> : AppCompatActivity(), BaseView, SnackBarActionListener {

    /**
     * This is read only inside setContentView, so changing it afterwards has no effect on the
     * current layout.
     */
    var showToolBar = false

    fun setupToolBar(toolbar: Toolbar, enableBack: Boolean) {
        // The back drawable is set whatever enableBack is; enableBack only drives
        // setDisplayHomeAsUpEnabled.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_back);
        toolbar.navigationIcon = upArrow
        toolbar.visible()
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(enableBack)
    }

    /**
     * This looks up R.id.toolbar on every access, so it only resolves after a layout containing
     * that id has been set.
     */
    val toolbar: Toolbar
        get() = findViewById(R.id.toolbar)

    /**
     * We are here checking whether the user has turned on 'developer options'
     */
    private fun checkUsbDebuggingIsEnabled() {
        /** checking usb debugging mode **/
        if (Settings.Global.getInt(
                contentResolver,
                Settings.Global.ADB_ENABLED, 0
            ) == 1) {
            // The OK button opens the developer settings screen so the user can turn debugging
            // off; the activity itself keeps running.
            showAlert(
                getString(R.string.usb_debug_on),
                getString(R.string.usb_debug_message),
                false
            ){
                setPositiveButton(R.string.btn_okay){ _, _ ->  startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))}
            }
        }
    }

    /**
     * Checking whether the app is being run on an emulator or on a rooted device
     * We do not support such devices
     *
     **/
    private fun checkIsRootedOrEmulator() {
        val rootBeer = RootBeer(this)
        // A positive result from either RootBeer or AppUtil's emulator check is enough to show the
        // alert.
        if (rootBeer.isRooted || AppUtil.isEmulator()) {
            showAlert(
                getString(R.string.rooted_emulator_title),
                getString(R.string.rooted_emulator_root),
                false
            ){
                setPositiveButton(R.string.btn_okay){_,_ -> finish()}
            }
        }
    }

    /**
     * Both checks run on every resume, so coming back from developer settings with debugging still
     * on shows the alert again.
     */
    override fun onResume() {
        super.onResume()
        checkUsbDebuggingIsEnabled()
        checkIsRootedOrEmulator()
    }

    override fun setContentView(layoutResID: Int) {

        // In the toolbar case, activity_base becomes the content view and the subclass layout is
        // inflated into its baseFrameLayout.
        if (showToolBar) {
            super.setContentView(R.layout.activity_base)
            LayoutInflater.from(this).inflate(layoutResID, findViewById<FrameLayout>(R.id.baseFrameLayout))
        } else {
            super.setContentView(layoutResID)
        }
        // These run only after the layout is in place, so subclasses can find their views in
        // initComponents.
        initComponents()
        setListeners()
    }

    fun showProgress() {
        AppUtil.showProgress(this)
    }

    fun hideProgress() {
        AppUtil.hideProgress()
    }

    fun showSnackBar(errorMessage: String, requestType: Int, perfomAction: Boolean) {
        // This needs R.id.baseConstraintLayout in the current layout; the activity passes itself
        // as the SnackBarActionListener.
        val mConstraintLayout = findViewById<ConstraintLayout>(R.id.baseConstraintLayout)
        AppUtil.showSnakBar(this, mConstraintLayout, errorMessage, requestType, perfomAction, this)
    }

    /**
     * By default snackbar actions are ignored; subclasses override this to react by request type.
     */
    override fun onSnackBarActionPerformed(type: Int) {

    }

    /**
     * Hides the keyboard for this fragment's view, if it is attached to an activity.
     */
    fun Fragment.hideKeyboard() {
        // Nothing happens when the fragment has no view or is not attached to an activity.
        view?.let { activity?.hideKeyboard(it) }
    }

    fun showToolBar(toolBar: Boolean) {
        showToolBar = toolBar
    }

    fun Activity.hideKeyboard() {
        // Without a focused view there is no keyboard to hide
        currentFocus?.let { hideKeyboard(it) }
    }

    /**
     * The keyboard is hidden through the given view's window token; flag 0 requests no special
     * hide behaviour.
     */
    private fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
