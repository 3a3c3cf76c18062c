package kr.co.belrato.waug.activity.detail.ranking

import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of [RankingGoodsActivity]: a Hilt entry point, so the Compose screen it hosts can obtain its view models.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class RankingBaseActivity : Hilt_RankingBaseActivity()
