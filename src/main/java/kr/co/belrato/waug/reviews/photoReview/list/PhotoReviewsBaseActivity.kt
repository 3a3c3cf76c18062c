package kr.co.belrato.waug.reviews.photoReview.list

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [PhotoReviewsActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class PhotoReviewsBaseActivity : Hilt_PhotoReviewsBaseActivity()
