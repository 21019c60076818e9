/*
 * Home screen that lists categories and opens a video list for the one the user picks.
 * initComponents links the view model to this fragment, shows progress, asks for categories and
 * sets up the adapter with an empty list. The result comes back through onCategoryFetched, which
 * hides progress and fills the adapter. Picking a category first checks whether the user is
 * disabled before anything is opened.
 */
package com.selrabex.together.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.selrabex.together.R
import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.ui.base.BaseFragment
import com.selrabex.together.ui.login.LoginActivity
import com.selrabex.together.ui.utils.Constants
import com.selrabex.together.ui.utils.SharedPrefsData
import com.selrabex.together.ui.utils.extensions.showAlert
import com.selrabex.together.ui.utils.firebase.FirebaseUtil
import com.selrabex.together.ui.videolist.VideoListActivity

class HomeFragment : BaseFragment<HomeView>(), HomeView, CategoryAdapter.CategorySelectedListener{
    private var viewModel:HomeViewModel? = null
    private var categoryAdapter:CategoryAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    override fun onCategoryFetched(categoryList: ArrayList<CategoryModel>) {
        hideProgress()
        categoryAdapter?.updateData(categoryList)
    }

    override fun initComponents() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        viewModel?.setView(this)
        showProgress()
        viewModel?.getCategoryList()
        categoryAdapter = CategoryAdapter(activity,emptyList(),this)
        // The !! throws if the fragment has no view yet, so this must run after onCreateView has
        // returned one.
        view!!.findViewById<RecyclerView>(R.id.rvCategory)?.adapter = categoryAdapter
    }

    override fun setListeners() {

    }

    override fun onUpdate(obj: Any?) {

    }

    override fun onCategorySelected(categoryModel: CategoryModel?) {
        // Progress stays up during the disabled-user check and is hidden as soon as it answers,
        // whatever the result.
        showProgress()
        FirebaseUtil.isUserDisabled {
            hideProgress()
            if(it){
                context?.let { context ->
                    val message = getString(R.string.message_disabled_user)
                    // A disabled user gets an alert whose only button signs out of Firebase,
                    // clears the stored login flag and goes to login. It then finishes this
                    // activity so Back cannot come back to home.
                    context.showAlert("", message, alertBuilder = {
                        setPositiveButton(R.string.btn_contact_us) { _, _ ->
                                Firebase.auth.signOut()
                                SharedPrefsData.setLoginStatus(false)
                                startActivity(Intent(activity, LoginActivity::class.java))
                                activity?.finish()
                        }
                    })
                }

            }else{
                val intent = Intent(activity, VideoListActivity::class.java)
                val bundle = Bundle()
                // The selected category, which can be null, travels as a Parcelable under
                // Constants.VIDEO_DATA.
                bundle.putParcelable(Constants.VIDEO_DATA, categoryModel)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

    }

}
