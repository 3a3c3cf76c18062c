package kr.co.belrato.waug.main.search

import kr.co.belrato.waug.bases.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [SearchActivity]: a Hilt entry point on [BaseActivity], so the screens it hosts can obtain
 * their view models and use the base's sign-in flow.
 */
@AndroidEntryPoint(BaseActivity::class)
abstract class SearchBaseActivity : Hilt_SearchBaseActivity()
