/*
 * Hosts the search screen and turns its clicks into navigation. The companion start stores an
 * optional SearchScreenParameter under a fixed key. onCreate reads it back under that same key and
 * passes it, possibly null, to SearchScreenBody. The screen opens nothing itself: each callback
 * below starts another activity. The area-filter callback forwards the launcher the screen
 * supplies, so the filter activity's result goes back to that launcher rather than to this
 * activity.
 */
package kr.co.belrato.waug.main.search

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import search.area.SearchAreaFilterScreenParameter
import waug.bases.extensions.setWaugContent as setActivityContent
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.main.AreaMainActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.main.welriVia.WelriViaActivity
import app.search.parameter.SearchScreenParameter
import feature.search.SearchScreen as SearchScreenBody

class SearchActivity : SearchBaseActivity() {
    companion object {
        fun start(
            context: Context,
            searchScreenParameter: SearchScreenParameter? = null
        ) {
            val intent = Intent(context, SearchActivity::class.java).apply {
                putExtra("searchScreenParameter", searchScreenParameter)
                // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializableExtra overload only exists from API 33 on
        val parameter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Either branch yields null when the extra is absent or is not a
            // SearchScreenParameter. A missing parameter is still shown here, unlike
            // SearchAreaFilterActivity, which finishes.
            intent.getSerializableExtra("searchScreenParameter", SearchScreenParameter::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("searchScreenParameter") as? SearchScreenParameter
        }

        setActivityContent {
            // The key read above must match the one written in start, or the screen always
            // receives null.
            SearchScreenBody(
                parameter = parameter,
                onFinish = ::finish,
                onClickCart = { CartActivity.start(this@SearchActivity) },
                onClickWelriVia = { WelriViaActivity.start(this@SearchActivity) },
                onClickArea = { id -> AreaMainActivity.start(this@SearchActivity, id) },
                onClickActivity = { id ->
                    ActivityDetailActivity.start(this@SearchActivity, activityId = id)
                },
                onClickAreaFilter = { launcher, countries, selectedAreaIds ->
                    SearchAreaFilterActivity.start(
                        context = this@SearchActivity,
                        launcher = launcher,
                        searchAreaFilterScreenParameter = SearchAreaFilterScreenParameter(
                            countries,
                            selectedAreaIds
                        )
                    )
                },
                onClickRecentlyActivities = { RecentlyActivitiesActivity.start(this@SearchActivity) },
            )
        }

    }
}
