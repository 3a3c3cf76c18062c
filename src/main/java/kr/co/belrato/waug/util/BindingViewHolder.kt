package kr.co.belrato.waug.util

/** The shared view holder (viewholder.BindingViewHolder) under the package many adapters import it from. */
typealias BindingViewHolder<T> = viewholder.BindingViewHolder<T>
