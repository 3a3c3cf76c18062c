package kr.co.belrato.waug.goods.reviews

import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.bases.BaseActivity

/**
 * Base of the goods review screens ([ReviewsActivity], [PhotoReviewGalleryActivity]): the XML
 * screens' [BaseActivity] (sign-in flow included) as a Hilt entry point, so they can obtain their
 * Hilt view models.
 */
@AndroidEntryPoint(BaseActivity::class)
abstract class GoodsReviewBaseActivity : Hilt_GoodsReviewBaseActivity()
