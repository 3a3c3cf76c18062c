package kr.co.belrato.waug.ota.accommodations.detail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AccommodationDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class AccommodationDetailBaseActivity : Hilt_AccommodationDetailBaseActivity()
