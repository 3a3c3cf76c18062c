package kr.co.belrato.waug.main.collection

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [CollectionDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class CollectionDetailBaseActivity : Hilt_CollectionDetailBaseActivity()
