package kr.co.belrato.waug.main.themes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.areas.categories.SybeRelActivity
import kr.co.belrato.waug.main.mypage.cart.CartActivity
import kr.co.belrato.waug.main.mypage.recently.RecentlyActivitiesActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import app.navigation.UrlRouter
import themes.detail.screen.ThemeDetailScreen
import waug.bases.extensions.setAppContent
import util.launchUrl
import util.parseIdFromUri
import app.booking.util.toast

/**
 * 테마 상세 화면 Activity.
 *
 * - 컴포넌트(`ThemeDetailScreen`): 모든 사용자 인터랙션을 콜백으로 위임
 * - 액티비티: 콜백을 받아 화면 이동 등 실제 동작 수행
 *
 * ## 인텐트 계약 (External Intent Contract)
 * `theme_idx` `Long` (필수 — 없으면 즉시 finish)
 */
class ThemeDetailActivity : ThemeDetailBaseActivity() {

    companion object {
        /**
         * themeIdx 인텐트 생성 (Activity 미시작).
         */
        fun newIntent(context: Context, themeIdx: Long): Intent =
            Intent(context, ThemeDetailActivity::class.java).apply {
                putExtra("theme_idx", themeIdx)
                // NEW_TASK lets callers start this screen from a non-Activity context such as the
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

        /**
         * themeIdx 인텐트로 상세 화면 시작.
         *
         * 편의 진입점 — 내부에서 [newIntent]를 호출 후 startActivity.
         */
        fun start(context: Context, themeIdx: Long) {
            context.startActivity(newIntent(context, themeIdx))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // themeIdx 결정 — ACTION_VIEW (deep link) 시 URI 에서,
        // 일반 진입 시 EXTRA 인텐트에서 읽는다. 값이 없으면 상세 진행 불가.
        val themeIdx: Long = when {
            // A deep link carries the id in the URI's theme_idx; a missing data URI or an id that
            // cannot be parsed falls back to -1, the same as a missing extra.
            intent.action == Intent.ACTION_VIEW -> intent.data?.let { parseIdFromUri(it, this, "theme_idx") } ?: -1L
            else -> intent.getLongExtra("theme_idx", -1L)
        }
        // -1 marks "no theme" on both entry paths. The activity closes before any content is set,
        // so the screen is never built without an id.
        if (themeIdx == -1L) {
            finish()
            return
        }

        // The screen only reports events through these callbacks. Every navigation and side effect
        // runs here, with this activity as the context.
        setAppContent {
            ThemeDetailScreen(
                themeId = themeIdx,
                onFinish = { finish() },
                onClickCart = { CartActivity.start(this) },
                handleToastMessage = { message -> toast(message) },
                onClickActivity = { id -> ActivityDetailActivity.start(this, id) },
                onClickAccommodation = { id -> AccommodationDetailActivity.start(this, id) },
                handleLink = { url -> UrlRouter.routeUrl(this, url) },
                onClickShare = { url -> openUrl(url) },
                onClickArea = { areaIdx -> openSybeRel(areaIdx) },
                onClickRecentlyActivities = { openRecentlyActivities() },
            )
        }
    }

    /** URL 열기. */
    private fun openUrl(url: String) {
        launchUrl(this, url)
    }

    /** 지역 카테고리 화면으로 이동. */
    private fun openSybeRel(areaIdx: Long) {
        SybeRelActivity.startActivity(this, areaIdx)
    }

    /** 최근 본 액티비티 화면으로 이동. */
    private fun openRecentlyActivities() {
        RecentlyActivitiesActivity.start(this)
    }

}
