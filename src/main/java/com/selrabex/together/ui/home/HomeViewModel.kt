/*
 * Fetches categories through FirebaseUtil and passes them to the attached view. If no view is
 * attached, the result is dropped.
 */
package com.selrabex.together.ui.home

import com.selrabex.together.ui.base.BaseViewModel
import com.selrabex.together.ui.utils.firebase.FirebaseUtil

class HomeViewModel : BaseViewModel<HomeView>() {

    fun getCategoryList(){
        FirebaseUtil.getCategories {
            getView()?.onCategoryFetched(it)
        }
    }

}
