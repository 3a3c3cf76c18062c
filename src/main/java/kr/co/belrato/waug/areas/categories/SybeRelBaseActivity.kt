package kr.co.belrato.waug.areas.categories

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [SybeRelActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class SybeRelBaseActivity : Hilt_SybeRelBaseActivity()
