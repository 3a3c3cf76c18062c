package kr.co.belrato.waug.activity.reserve.combination.reserve

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [CombinationReserveActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class CombinationReserveBaseActivity : Hilt_CombinationReserveBaseActivity()
