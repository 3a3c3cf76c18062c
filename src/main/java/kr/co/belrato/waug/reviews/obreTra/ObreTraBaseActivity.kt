package kr.co.belrato.waug.reviews.obreTra

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ObreTraActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class ObreTraBaseActivity : Hilt_ObreTraBaseActivity()
