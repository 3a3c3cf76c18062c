package kr.co.belrato.waug.activity.map

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ActivityDetailMapActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class MapBaseActivity : Hilt_MapBaseActivity()
