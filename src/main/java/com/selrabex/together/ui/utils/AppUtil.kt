package com.selrabex.together.ui.utils

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.selrabex.together.BuildConfig
import com.selrabex.together.R
import com.selrabex.together.ui.base.SnackBarActionListener
import java.net.URLEncoder
import java.util.Locale
import org.json.JSONObject

/**
 * Common utility class for Application
 */
object AppUtil {
    private var progressDialog: Dialog? = null

    /**
     * Method to show Toast messages
     *
     * @param context application context
     * @param message message to be displayed in Toast
     */
    fun showToast(
        context: Context, message: String?
    ) {
        Toast.makeText(
            context, message, Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Convert Pixels into dp
     *
     * @param context context for converting
     * @param px value in px to be converted
     * @return value in dp
     */
    fun pxToDp(context: Context, px: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        // Divides by the density scale, the density bucket's dpi over 160; at 320 dpi, 100 px
        // gives 50.
        return Math.round(px / displayMetrics.density)
    }


    /**
     * Method to check if network is available or not
     *
     * @param mContext    application context
     * @param showMessage if set to true, toast is shown
     * @return true if network available, false if network is not available
     */
    fun isNetworkAvailable(
        mContext: Context, showMessage: Boolean
    ): Boolean {
        // An Activity context also has its soft keyboard hidden as a side effect of the check.
        val connectivityManager =
            if (mContext is Activity) {
                val connectivityManager =
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                hideKeyBoard(mContext)
                connectivityManager
            } else {
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        val isNetworkAvailable =
            activeNetworkInfo != null && activeNetworkInfo.isConnected
        if (showMessage && !isNetworkAvailable) {
            showToast(
                mContext, mContext.getString(R.string.toast_no_internet)
            )
        }
        return isNetworkAvailable
    }

    /**
     * Method to show keyboard
     *
     * @param context activity context
     */
    fun showKeyboard(context: Context) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles rather than shows, so calling it while the keyboard is already up hides it.
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED, 0
        )
    }

    /**
     * Method to hide keyboard
     *
     * @param context activity context
     */
    private fun hideKeyBoard(context: Context) {
        val inputManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(
            (context as Activity).currentFocus?.windowToken ?: View(context).windowToken, 0
        )
    }


    /**
     * Method to show progress dialog
     *
     * @param context activity context
     */
    fun showProgress(context: Context) {
        try {
            // A non-Activity context fails the cast, and the catch below only prints it, so no
            // dialog appears.
            if (!(context as Activity).isFinishing) {
                val loadingView = View.inflate(
                    context, R.layout.layout_popup_loading, null
                )
                // Dismisses the held dialog before replacing it, so hideProgress can close every
                // dialog shown.
                hideProgress()
                progressDialog = Dialog(
                    context, R.style.ProgressDialog
                )
                progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                progressDialog?.setContentView(loadingView)
                // Not cancelable by the user; only hideProgress closes it.
                progressDialog?.setCancelable(false)
                // Checked again because the activity may begin finishing while the dialog is
                // built.
                if (!context.isFinishing) {
                    progressDialog?.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method to check whether Progress dialog is showing or not
     *
     * @return true if dialog is visible, false if dialog is not visible
     */
    fun isProgressDialogShowing(): Boolean {
        // False when no dialog has ever been created.
        return progressDialog?.isShowing == true
    }

    /**
     * Method to hide Progress dialog
     */
    fun hideProgress() {
        try {
            // Dismiss happens only while showing; failures, such as a window that has already
            // gone, are printed and swallowed.
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Method to show SnackBar
     * @param errorMessage error message to show
     * @param requestType error request type
     * @param perfomAction to ask retry option or not
     * @param snackBarActionListener SnackBar retry action listener
     */
    fun showSnakBar(
        context: Context,
        layout: View,
        errorMessage: String,
        requestType: Int,
        perfomAction: Boolean,
        snackBarActionListener: SnackBarActionListener
    ) {
        val snackbar = Snackbar.make(
            layout, errorMessage, Snackbar.LENGTH_LONG
        )
        // Without a retry action the listener is never called.
        if (perfomAction) {
            snackbar.setAction(context.getString(R.string.retry)) {
                snackBarActionListener.onSnackBarActionPerformed(
                    requestType
                )
            }
        }
        snackbar.show()
    }


    /**
     * Convert a Model class to JSONObject
     *
     * @param model input model class
     * @return model in JSONObject
     */
    fun jsonFromModel(model: Any): JSONObject {
        // A String is parsed as JSON text, so a malformed string throws JSONException; other
        // objects are serialized by Gson.
        return if (model is String) JSONObject(model) else JSONObject(Gson().toJson(model))
    }

    /**
     * Get Android ID
     * @param context activity context
     * @return Android ID
     */
    fun getDeviceID(context: Context): String? {
        // Settings.Secure.ANDROID_ID; can be null, hence the nullable return.
        return Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Method to get device name
     *
     * @return Device name
     */
    val deviceName: String
        get() = Build.MODEL

    /**
     * Logging information for debug
     *
     * @param TAG     tag for the class
     * @param message information to be logged
     */
    fun logD(
        TAG: String, message: String
    ) {
        // The debug-only helpers log nothing in release builds.
        if (BuildConfig.DEBUG) Log.d(
            TAG, message
        )
    }

    /**
     * Logging information for error
     *
     * @param TAG     tag for the class
     * @param message information to be logged
     */
    fun logE(
        TAG: String, message: String
    ) {
        if (BuildConfig.DEBUG) Log.e(
            TAG, message
        )
    }

    /**
     * Logging information for info
     *
     * @param TAG     tag for the class
     * @param message information to be logged
     */
    fun logI(
        TAG: String, message: String
    ) {
        if (BuildConfig.DEBUG) Log.i(
            TAG, message
        )
    }

    /**
     * Logging information for verbose
     *
     * @param TAG     tag for the class
     * @param message information to be logged
     */
    fun logV(
        TAG: String, message: String
    ) {
        if (BuildConfig.DEBUG) Log.v(
            TAG, message
        )
    }

    /**
     * Logging information for warning
     *
     * @param TAG     tag for the class
     * @param message information to be logged
     */
    fun logw(
        TAG: String, message: String
    ) {
        if (BuildConfig.DEBUG) Log.w(
            TAG, message
        )
    }

    /**
     * Method to show debug toast messages
     *
     * @param context application context
     * @param message message to be displayed in Toast
     */
    fun showDebugToast(
        context: Context, message: String
    ) {
        if (BuildConfig.DEBUG) Toast.makeText(
            context, message, Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Method to send Whats App message to support number
     *
     * @param context activity context
     */
    fun sendWhatsAppMessage(context: Context) {
        val pm = context.packageManager
        val sendIntent = Intent(
            "android.intent.action.VIEW"
        )
        try {
            // The phone number and the URL-encoded message text are appended to a URL prefix from
            // resources.
            val url =
                (context.getString(R.string.support_whats_app_message_window) + Constants.SUPPORT_NUMBER +
                    "&text=" + URLEncoder.encode(
                    context.getString(R.string.contact_message), "UTF-8"
                ))
            sendIntent.setPackage(
                context.getString(R.string.support_whats_app_package)
            )
            sendIntent.data = Uri.parse(url)
            // Falls back to e-mail when the target app is not installed and cannot resolve the
            // intent.
            if (sendIntent.resolveActivity(pm) != null) {
                context.startActivity(sendIntent)
            } else {
                composeEmail(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun composeEmail(context: Context) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    context.getString(R.string.mail_to) +
                        Constants.SUPPORT_EMAIL
                )
            )
            // Mail clients read the subject from this extra; if no app handles the mailto URI,
            // nothing happens.
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.subject_email)
            )
            context.startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    fun isEmulator(): Boolean {
        try {
            val builder = StringBuilder()
            builder.append(Build.FINGERPRINT)
            builder.append(Build.DEVICE)
            builder.append(deviceName)
            builder.append(Build.BRAND)
            builder.append(Build.PRODUCT)
            builder.append(Build.MANUFACTURER)
            builder.append(Build.HARDWARE)

            // All build fields are concatenated, so a marker word can match across field
            // boundaries as well as inside one.
            val info = builder.toString().lowercase(Locale.getDefault())

            // Any single substring match marks the device as an emulator; "x86" and "test-keys"
            // may also match some real devices.
            return (info.contains("generic") || info.contains("unknown")
                || info.contains("emulator") || info.contains("sdk")
                || info.contains("genymotion") || info.contains("x86")
                || info.contains("goldfish") || info.contains("test-keys"))
        } catch (e: SecurityException) {
            Log.e(
                javaClass.simpleName, e.message.toString()
            )
        }

        // Reached only after a SecurityException while reading the build fields.
        return false
    }
}
