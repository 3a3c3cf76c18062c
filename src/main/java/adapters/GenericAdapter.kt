package adapters

/** The list adapter of a fixed list of items with one view-binding layout ([recycler.BindingAdapter]). */
typealias GenericAdapter<VB, T> = recycler.BindingAdapter<VB, T>
