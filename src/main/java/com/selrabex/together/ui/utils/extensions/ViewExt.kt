package com.selrabex.together.ui.utils.extensions

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun View.display(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Hide Keyboard
 *
 * @param activity
 * @param view
 */
fun hideKeyboard(activity: Activity, view: View? = null) {
    // With no view given, the focused view supplies the window token; if nothing has focus, the
    // keyboard is left as is.
    val targetView = view ?: activity.currentFocus
    if (targetView != null) {
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(targetView.windowToken, 0)
    }
}

/**
 * The cast restores the receiver's own type, so the block gets the concrete view without casting
 * it itself.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(it as T) }

/**
 * Show Alert Dialog
 *
 * @param title
 * @param message
 * @param isCancelable
 * @param alertBuilder adds the buttons; runs with the builder as receiver
 */
fun Context.showAlert(
    title: String = "",
    message: String,
    isCancelable: Boolean = false,
    alertBuilder: AlertDialog.Builder.() -> Any
) {
    val builder = AlertDialog.Builder(this)
    if (title.isNotEmpty()) builder.setTitle(title)
    // Before API 24 the flag-taking overload is missing, so the older single-argument form is
    // used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        // The message is wrapped in bold tags and parsed as HTML, so any markup inside it is
        // rendered too.
        builder.setMessage(Html.fromHtml("<b>$message</b>", Html.FROM_HTML_MODE_COMPACT))
    else
        builder.setMessage(Html.fromHtml("<b>$message</b>"))

    builder.setCancelable(isCancelable)
    // The caller adds buttons or other settings here, after the defaults and before the dialog is
    // shown.
    builder.alertBuilder()
    builder.show()
}

/**
 * Runs the block only when every argument is non-null, handing them on as non-null values.
 */
inline fun <A : Any, B : Any, C : Any, R> safeLet(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null

inline fun <A : Any, B : Any, C : Any, D : Any, R> safeLet(a: A?, b: B?, c: C?, d: D?, block: (A, B, C, D) -> R): R? =
    if (a != null && b != null && c != null && d != null) block(a, b, c, d) else null
