package kr.co.belrato.waug.main.welriVia

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [WelriViaActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class WelriViaBaseActivity : Hilt_WelriViaBaseActivity()
