package images

import kr.co.belrato.waug.R

/** Ids of the rating images the screens draw by name. */
object ImageResources {
    val img_starrating_5 = R.drawable.img_starrating_5
}
