package kr.co.belrato.waug.views

import app.ui.content.CachedDrawableSpan

/** The older cards' name for the icon span that sits centred on the text line (context, drawable id). */
internal typealias DrawableSpan = CachedDrawableSpan
