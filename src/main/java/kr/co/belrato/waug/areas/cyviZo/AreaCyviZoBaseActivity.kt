package kr.co.belrato.waug.areas.cyviZo

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [AreaCyviZoActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class AreaCyviZoBaseActivity : Hilt_AreaCyviZoBaseActivity()
