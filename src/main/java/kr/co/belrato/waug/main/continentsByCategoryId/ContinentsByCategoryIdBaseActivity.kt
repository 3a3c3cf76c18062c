package kr.co.belrato.waug.main.continentsByCategoryId

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ContinentsByCategoryIdActivity]: the app's base activity as a Hilt entry point, so the screen it
 * hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class ContinentsByCategoryIdBaseActivity : Hilt_ContinentsByCategoryIdBaseActivity()
