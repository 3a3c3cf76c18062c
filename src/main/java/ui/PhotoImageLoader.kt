package ui

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the gallery photo at [uri] into this grid cell (the older photo picker's rows). */
fun ImageView.loadImage(uri: Uri) {
    Glide.with(this).load(uri).into(this)
}
