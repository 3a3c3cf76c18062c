/*
 * Entry screen for one special page: it finds the page by code in the page list from
 * RemoteConfigRepository, limits the sort key to a fixed set and renders SpecialMainScreen. The
 * screen's callbacks open the cart, search, filter, activity or accommodation detail and recently
 * viewed screens, or pass a link to UrlRouter. When started with preselected categories, it also
 * launches SpecialActivitiesActivity in Wide layout straight away. Unlike the list screen, start()
 * sets only NEW_TASK.
 */
package kr.co.belrato.waug.specials.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.booking.model.ListLayout
import app.booking.util.ListCodec
import app.navigation.UrlRouter
import app.remoteconfig.RemoteConfigRepository
import feature.specials.main.SpecialMainScreen
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.specials.filter.SpecialFilterActivity
import kr.co.belrato.waug.specials.list.SpecialActivitiesActivity
import kr.co.belrato.waug.specials.search.ValdeZaActivity
import waug.bases.extensions.setAppContent

class SpecialMainActivity : SpecialMainBaseActivity() {

    companion object {
        /**
         * sortKey and categories may be null; a null categories extra is read back as an empty
         * list, so the list screen is not opened.
         */
        fun start(context: Context, specialCode: String, sortKey: String?, categories: List<String>?) {
            val intent = Intent(context, SpecialMainActivity::class.java)
            intent.putExtra("specialCode", specialCode)
            intent.putExtra("sortKey", sortKey)
            intent.putExtra("categories", categories?.let { ListCodec.toArrayList(it) })
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val specialCode = intent.getStringExtra("specialCode")
        // With no matching page the activity finishes and returns before any content is set.
        val dto = RemoteConfigRepository.getInstance().specialPageList
            .firstOrNull { it.specialCode == specialCode }
            ?: run { finish(); return }

        val sortKey = run {
            // Any key outside this list falls back, so "PRICE" or a missing extra both become
            // "RECOMMEND".
            val key = intent.getStringExtra("sortKey") ?: "RECOMMEND"
            if (key in listOf("RECOMMEND", "STAR", "NEW", "MIN", "MAX", "COMMENT")) key else "RECOMMEND"
        }

        // The version branch matches the list screen; a missing or mistyped extra gives an empty
        // list.
        val categories = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("categories", ArrayList::class.java) as? ArrayList<String>
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("categories") as? ArrayList<String>
        } ?: arrayListOf()
        // Preselected categories open the activity list on top of this screen
        if (savedInstanceState == null && categories.isNotEmpty()) {
            // The savedInstanceState check keeps a recreated activity from opening the list again,
            // and Wide replaces the list screen's Grid default.
            SpecialActivitiesActivity.start(
                this,
                dto.specialCode,
                categories,
                sortKey,
                ListLayout.Wide,
            )
        }

        // origin and this@SpecialMainActivity both refer to this activity inside the content
        // lambdas below.
        val origin = this
        setAppContent {
            SpecialMainScreen(
                specialPage = dto,
                initSortType = sortKey,
                onFinish = { finish() },
                onClickCart = { CartActivity.start(this@SpecialMainActivity) },
                handleUrl = { link ->
                    UrlRouter.routeUrl(this@SpecialMainActivity, link)
                },
                onClickSearch = { ValdeZaActivity.start(origin, dto.specialCode) },
                onClickFilter = { sortType, cardType ->
                    SpecialFilterActivity.start(
                        this@SpecialMainActivity,
                        dto.specialCode,
                        sortType = sortType,
                        cardType = cardType,
                    )
                },
                onClickActivity = { rp ->
                    ActivityDetailActivity.start(this@SpecialMainActivity, rp)
                },
                onClickAccommodation = { rp ->
                    AccommodationDetailActivity.start(this@SpecialMainActivity, rp)
                },
                onClickRecentlyActivities = {
                    RecentlyActivitiesActivity.start(this@SpecialMainActivity)
                },
            )
        }
    }
}
