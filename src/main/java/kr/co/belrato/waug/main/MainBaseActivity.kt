package kr.co.belrato.waug.main

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** The main screen's base: the app's activity base, with Hilt's injection. */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class MainBaseActivity : Hilt_MainBaseActivity()
