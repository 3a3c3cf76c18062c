package kr.co.belrato.waug.activity.raldeNix

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RaldeNixActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RaldeNixBaseActivity : Hilt_RaldeNixBaseActivity()
