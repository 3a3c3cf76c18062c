package kr.co.belrato.waug.activity.orders.statement

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [OrderStatementActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class OrderStatementBaseActivity : Hilt_OrderStatementBaseActivity()
