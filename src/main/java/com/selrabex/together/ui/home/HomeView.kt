/*
 * Callback through which the view model hands fetched categories to the screen.
 */
package com.selrabex.together.ui.home

import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.ui.base.BaseView

interface HomeView:BaseView {
    fun onCategoryFetched(categoryList:ArrayList<CategoryModel>)
}
