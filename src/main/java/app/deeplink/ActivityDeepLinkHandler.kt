/*
 * Handles activity deep links whose path is a single numeric segment. handleActivityDetail takes
 * the id, the optional out-link data and the optional affiliate data from the uri held by the base
 * handler. When the id is valid, it first stores any affiliate data in app preferences and then
 * opens the activity detail screen with the out-link data. Otherwise it reports NotHandled and
 * stores nothing.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import android.util.Log
import kr.co.belrato.core.model.affiliate.AffiliateData
import kr.co.belrato.core.model.outLink.OutLinkData
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.landings.DeepLinkLandingActivity.LandingResult
import deeplink.DeepLinkHandler
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import settings2.AppPreferences

class ActivityDeepLinkHandler(
    context: Context,
    data: Uri
) : DeepLinkHandler(context, data) {

    companion object {
        fun handleActivityDetail(
            client: ActivityDeepLinkHandler,
            context: Context
        ): LandingResult {
            val activityId = client.getActivityId()
            val outLinkData = client.parseOutLink()
            // Affiliate data is parsed even when the id is -1, but it is saved only on the Handled
            // path below.
            val affiliateData = client.parseAffiliate(activityId)

            return when {
                activityId == -1L -> LandingResult.NotHandled

                else -> {
                    // The preferences are written before the detail screen is started.
                    if (affiliateData != null) {
                        client.saveAffiliateData(context = context, data = affiliateData)
                    }

                    ActivityDetailActivity.launcher.start(
                        context = context,
                        activityId = activityId,
                        outLinkData = outLinkData
                    )

                    LandingResult.Handled
                }
            }
        }
    }

    override fun registerHandlers(
        context: Context,
        data: Uri
    ) {
        registerHandler("^/(\\d+)$") {
            handleActivityDetail(client = this, context = context)
        }
    }

    /**
     * Returns -1 when there is no path segment or the first segment is not a Long;
     * handleActivityDetail treats -1 as unhandled.
     */
    fun getActivityId(): Long {
        val pathSegments = uri.pathSegments
        return if (pathSegments.isNotEmpty()) {
            runCatching { uri.pathSegments[0].toLong() }.getOrDefault(-1L)
        } else {
            -1
        }
    }

    fun parseAffiliate(activityId: Long): AffiliateData? {
        val affiliateCode = uri.getQueryParameter("affiliate_code")
        val affiliateExpiresAtStr = uri.getQueryParameter("affiliate_expires_at")

        // The expiry uses the pattern yyyy-MM-dd HH:mm. A value that is present but unparseable
        // falls back to seven days from now, while an absent value produces no affiliate data.
        val affiliateExpiresAt = affiliateExpiresAtStr?.let {
            runCatching { LocalDateTime.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) }
                .getOrElse { LocalDateTime.now().plusDays(7) }
        }

        // Affiliate data exists only when both the code and the expiry parameter are present.
        return if (affiliateCode != null && affiliateExpiresAt != null) {
            AffiliateData(
                activityId = activityId,
                affiliateCode = affiliateCode,
                affiliateExpiresAt = affiliateExpiresAt
            )
        } else {
            null
        }
    }

    fun parseOutLink(): OutLinkData? {
        val outLinkToken = uri.getQueryParameter("outlink_token")
        val outLinkAdditionalInfo = uri.getQueryParameter("additional_info")
        // A missing or non-numeric duration becomes 30 days. Only the token decides whether
        // out-link data is built, and additional_info may stay null.
        val outLinkDurationDay = runCatching {
            uri.getQueryParameter("outlink_duration_day")?.toLong() ?: 30L
        }.getOrElse { 30L }

        return if (outLinkToken != null) {
            OutLinkData(
                outLinkToken = outLinkToken,
                additionalInfo = outLinkAdditionalInfo,
                outLinkDurationDay = outLinkDurationDay
            )
        } else {
            null
        }
    }

    fun saveAffiliateData(
        context: Context,
        data: AffiliateData
    ) {
        // Copies the three affiliate fields onto a preferences object created for this context.
        AppPreferences.factory.create(context = context).apply {
            affiliateActivityId = data.activityId
            affiliateCode = data.affiliateCode
            affiliateExpiresAt = data.affiliateExpiresAt
        }
        Log.d("DeepLink", "Affiliate data saved: $data")
    }
}
