package kr.co.belrato.waug.main.mypage.recently

import app.base.AppBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RecentlyActivitiesActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppBaseActivity::class)
abstract class RecentlyActivitiesBaseActivity : Hilt_RecentlyActivitiesBaseActivity()
