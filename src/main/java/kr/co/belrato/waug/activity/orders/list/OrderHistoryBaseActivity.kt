package kr.co.belrato.waug.activity.orders.list

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [OrderHistoryByActivityActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class OrderHistoryBaseActivity : Hilt_OrderHistoryBaseActivity()
