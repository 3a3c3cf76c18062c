/*
 * Shows the theme-travel row of a RecyclerView adapter built from delegates whose list may hold
 * null entries. Each created holder gets a CardListSwipeBinding with a fixed header title, a
 * hidden header button, a hidden divider and its own ThemeListAdapter. Each bind pushes the
 * ThemesListModel's themes into that nested adapter, or hides the whole row when there are none.
 */
package kr.co.belrato.waug.list.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import models.ThemesListModel

import databinding.CardListSwipeBinding

import listitem.ListItem

import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView

import adapter.ThemeListAdapter

class ThemesListDelegate(
    private val onClickTheme: (id: Long) -> Unit
) : AdapterDelegate<ArrayList<ListItem?>>(){

    override fun isForViewType(
        items: ArrayList<ListItem?>,
        position: Int
    ): Boolean {
        // A null entry fails the is-check, so this delegate never claims it.
        return items[position] is ThemesListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = CardListSwipeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.layoutHeader.setView(
            title = binding.root.context.getString(R.string.theme_travel),
            isVisibleBtn = false
        )

        // The nested adapter is created once per holder and reused across binds. onBindViewHolder
        // casts the adapter back to ThemeListAdapter, so this assignment must stay in place.
        binding.recyclerView.adapter = ThemeListAdapter(
            onClickTheme
        )

        binding.divider.visibility = View.GONE

        binding.layoutHeader.apply {
            root.apply {
                val params = layoutParams as LinearLayoutCompat.LayoutParams
                params.topMargin = getDpToPixel(8.0f)
                layoutParams = params
            }
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if(holder is BindingViewHolder<*>){
            val binding = holder.binding
            if(binding is CardListSwipeBinding){
                val list = items[holder.bindingAdapterPosition] as ThemesListModel
                if(list.themes.isNotEmpty()){
                    // Visibility is set in both branches because holders are recycled. A holder
                    // hidden for an empty theme list could later be bound to a non-empty one and
                    // must be shown again.
                    binding.root.visibility = View.VISIBLE
                    (binding.recyclerView.adapter as ThemeListAdapter).putItems(list.themes)
                }else{
                    binding.root.visibility = View.GONE
                }
            }
        }
    }
}
