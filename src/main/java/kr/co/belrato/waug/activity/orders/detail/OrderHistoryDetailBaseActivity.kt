package kr.co.belrato.waug.activity.orders.detail

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [OrderHistoryDetailByActivityActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class OrderHistoryDetailBaseActivity : Hilt_OrderHistoryDetailBaseActivity()
