package kr.co.belrato.waug.activity.reserve.main

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [ReserveActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class ReserveBaseActivity : Hilt_ReserveBaseActivity()
