package goodsinfo

import android.content.Context
import app.goods.mapping.AvailableDateFormatter
import kr.co.belrato.core.data.model.response.activities.GoodsDTO

/**
 * The card label of a goods' availableDate: 0 is today, -1 means the date is not known yet
 * (opening soon), any other value is that many days from today.
 */
fun Int.formatAvailableDate(context: Context): String =
    AvailableDateFormatter.format(this, context, this == -1)

/** A goods has a playable video when it carries a video URL. */
fun GoodsDTO.isVideoAvailable(): Boolean = videoUrl.isNotBlank()
