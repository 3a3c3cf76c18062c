package kr.co.belrato.waug.activity.detail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ActivityDetailActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class ActivityDetailBaseActivity : Hilt_ActivityDetailBaseActivity()
