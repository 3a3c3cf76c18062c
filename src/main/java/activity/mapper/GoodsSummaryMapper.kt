package activity.mapper

import android.content.Context
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.waug.R

/** One line on the goods for the combination list: its rating and how often it was bought. */
fun GoodsDetailDTO.toGoodsSummary(context: Context): String =
    context.getString(R.string.goodsSummaryFormat, rateAvg, buyCnt)
