package com.selrabex.together.ui.base

/**
 * Both methods are called by the base activity and fragment right after their view is set up.
 */
interface BaseView {

    /**
     * Init all the UI components here that are required
     * and also initialise all other required elements here
     */
    fun initComponents()

    /**
     * Attach all listeners to the UI components here
     */
    fun setListeners()


}
