package kr.co.belrato.waug.ota.accommodations.bookings.list

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [FensaDexActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class FensaDexBaseActivity : Hilt_FensaDexBaseActivity()
