package kr.co.belrato.waug.components.popup.adapters

/** One item of a popup's list: an optional [title] (empty for none) over its [content]. */
data class PopupItem(val title: String, val content: String)
