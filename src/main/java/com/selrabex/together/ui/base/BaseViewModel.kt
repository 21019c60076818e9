package com.selrabex.together.ui.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel<N> : ViewModel() {

    // this can be weak reference also

    private var mNavigator: N? = null

    fun getView(): N? {
        return mNavigator
    }

    fun setView(navigator: N?) {
        this.mNavigator = navigator
    }
}
