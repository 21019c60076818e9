/*
 * Shows a list of CategoryModel items in a RecyclerView, one card per category with a Glide-loaded
 * image and a title. A tap on a card passes that row's model to the CategorySelectedListener given
 * at construction. The list is replaced as a whole by updateData.
 */
package com.selrabex.together.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selrabex.together.R
import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.ui.utils.extensions.click

open class CategoryAdapter(
    val context: Context?,
    private var categoryList: List<CategoryModel>?,
    private val categorySelectedListener: CategorySelectedListener
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem: View = layoutInflater.inflate(
            R.layout.item_category,
            parent,
            false
        )
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only reached for positions below getItemCount, so a null list (count 0) never gets here.
        val category: CategoryModel? = categoryList?.get(position)
        // Without a context no image load starts, so a recycled row keeps whatever image it last
        // showed.
        context?.let { Glide.with(it).load(category?.imageUrl).into(holder.view.findViewById<AppCompatImageView>(R.id.ivCategory)) }
            holder.view.findViewById<AppCompatTextView>(R.id.tvCategoryTitle).text = category?.label
        // The listener is set again on every bind so a recycled card reports its current category,
        // not an earlier one.
        holder.view.findViewById<CardView>(R.id.cvCategory)?.click {
            categorySelectedListener.onCategorySelected(category)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(categoryList: ArrayList<CategoryModel>) {
        this.categoryList = categoryList
        // A full refresh rebinds every visible row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categoryList?.size ?: 0
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface CategorySelectedListener {
        fun onCategorySelected(categoryModel: CategoryModel?)
    }
}
