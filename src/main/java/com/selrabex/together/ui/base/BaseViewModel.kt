package com.selrabex.together.ui.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel<V> : ViewModel() {

    // this can be weak reference also

    private var mView: V? = null

    fun getView(): V? {
        return mView
    }

    fun setView(view: V?) {
        this.mView = view
    }
}
