package kr.co.belrato.waug.reviews

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of the review list screens (ReviewsMainActivity, LanlaVoActivity): a Hilt entry point, so
 * the Compose screens they host can obtain their view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class BaseReviewsActivity : Hilt_BaseReviewsActivity()
