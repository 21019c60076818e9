package com.selrabex.together.ui.base

interface SnackBarActionListener {

    /**
     * Callback method invoked when a Snackbar-Action is attached to a [com.google.android.material.snackbar.Snackbar]
     * and the user has chosen to perform the action
     *
     * @param type Int indicating the type of the request under which the system was invoked
     */
    fun onSnackBarActionPerformed(type: Int)
}
