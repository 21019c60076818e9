/*
 * Base fragment that runs the BaseView setup hooks once its view exists and passes progress
 * display to AppUtil through the host activity.
 */
package com.selrabex.together.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.selrabex.together.ui.utils.AppUtil

/**
 * Base class for [Fragment]s
 *
 * @param T Generic type of this
 */
abstract class BaseFragment<out T> : Fragment(), BaseView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Running here rather than in onCreateView means subclasses can look up views already
        // inflated.
        initComponents()
        setListeners()
    }

    /**
     * When the fragment is detached this returns null and no progress is shown.
     */
    fun showProgress () = activity?.let { AppUtil.showProgress(it) }

    fun hideProgress () {
        AppUtil.hideProgress()
    }

    abstract fun onUpdate(obj: Any?)

    open fun onBackPressed() = true

}
