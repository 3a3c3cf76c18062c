package pdfviewer

import androidx.annotation.DrawableRes

/** The images the PDF viewer shows. Each value is the id of a drawable resource. */
object Clip {
    @DrawableRes val loadFailedIcon: Int = R.drawable.pdf_load_failed_icon
}
