package kr.co.belrato.waug.main.webView

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [WebViewActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class WebViewBaseActivity : Hilt_WebViewBaseActivity()
