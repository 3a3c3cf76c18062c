package kr.co.belrato.waug.reviews.write

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [WriteReviewActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class WriteReviewBaseActivity : Hilt_WriteReviewBaseActivity()
