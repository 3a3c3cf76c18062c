/*
 * Hosts AreaMainScreen for a single area and turns each of its user events into a launch of
 * another activity. Callers go through the companion, which stores the area id in the intent under
 * the key "areaId". onCreate reads the id back and closes the activity before building any content
 * if the id is missing. The screen receives only the id and a set of callbacks, so all navigation
 * for this page is chosen in the lambdas passed here.
 */
package kr.co.belrato.waug.areas.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.booking.util.toast
import app.navigation.UrlRouter
import app.search.parameter.SearchScreenParameter
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.areas.cyviZo.AreaCyviZoActivity
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.magazines.list.AreaMagazinesActivity
import kr.co.belrato.waug.main.banners.GalviDorActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.main.welriVia.WelriViaActivity
import kr.co.belrato.waug.main.search.SearchActivity
import kr.co.belrato.waug.main.themes.ThemeDetailActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import ui.area.AreaMainScreen
import waug.bases.extensions.setWaugContent as setBaseContent

class AreaMainActivity : AreaMainBaseActivity() {

    companion object {

        /**
         * Setting flags by assignment replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK
         * alone. That flag lets start be called from a Context that is not an Activity.
         */
        fun createIntent(context: Context, areaId: Long): Intent {
            return Intent(context, AreaMainActivity::class.java).apply {
                putExtra("areaId", areaId)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK

            }
        }
        /**
         * Also used by the screen's onClickArea callback, which opens another instance of this
         * activity for the chosen area.
         */
        fun start(context: Context, areaId: Long) {
            val intent = createIntent(context, areaId)
            context.startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 serves as the "absent" default, so an intent built without createIntent ends in
        // finish() and never shows a screen.
        val areaId = intent.getLongExtra("areaId", -1L)
        if (areaId == -1L) {
            finish()
            return
        }

        setBaseContent {
            // onClickCategoryGoods and onClickViewAllInBestSeller make the same SybeRelActivity
            // call, while onClickMoreInNewProduct passes only the area with sortKey "NEW". Card
            // and belt banners reach GalviDorActivity and differ only in the final boolean, false
            // or true. onError shows its message as a toast.
            AreaMainScreen(
                areaId = areaId,
                onFinish = { finish() },
                onError = this::toast,
                onClickCart = { CartActivity.start(this) },
                onClickActivity = { ActivityDetailActivity.start(this, it) },
                onClickMap = { name, lat, lng ->
                    WelriViaActivity.start(this, name, lat, lng, 12.0f)
                },
                onClickSearch = { SearchActivity.start(this, SearchScreenParameter(areaIdFromAreaPage = it)) },
                onClickArea = { start(this, it) },
                onClickCategoryGoods = { area, parent ->
                    SybeRelActivity.startActivity(
                        this,
                        area,
                        parent
                    )
                },
                handleUrl = { UrlRouter.instance.routeUrl(this, it) },
                onClickSight = { area, category ->
                    AreaCyviZoActivity.startActivity(
                        this,
                        area,
                        category
                    )
                },
                onClickTheme = { ThemeDetailActivity.start(this, it) },
                onClickAccommodation = { AccommodationDetailActivity.start(this, it) },
                onClickMagazineMore = { AreaMagazinesActivity.start(this, it) },
                onClickMagazine = { MagazineDetailActivity.startMagazineDetail(this, it) },
                onClickViewAllInBestSeller = { area, parent ->
                    SybeRelActivity.startActivity(
                        this,
                        area,
                        parent
                    )
                },
                onClickRecentlyActivities = { RecentlyActivitiesActivity.start(this) },
                onClickSeeCardBannersView = { GalviDorActivity.start(this, it, false) },
                onClickSeeBeltBannersView = { GalviDorActivity.start(this, it, true) },
                onClickMoreInNewProduct = { area ->
                    SybeRelActivity.startActivity(
                        this,
                        area,
                        sortKey = "NEW"
                    )
                }
            )
        }
    }
}
