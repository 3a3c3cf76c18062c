package app.deeplink

import android.net.Uri
import app.deeplink3.AccommodationUriHandler
import app.deeplink3.ActivityLinkRouter
import app.deeplink3.AreaLinkRouter
import app.deeplink3.BannerRoute
import app.deeplink3.BenefitRoute
import app.deeplink3.CategoryContinentsRoute
import app.deeplink3.CollectionRoute
import app.deeplink3.CouponDownloadRoute
import app.deeplink3.EventRoute
import app.deeplink3.HostUriHandler
import app.deeplink3.MagazineUriHandler
import app.deeplink3.MainLinkRouter
import app.deeplink3.MemberActivityRoute
import app.deeplink3.MemberLinkRouter
import app.deeplink3.NearActivityRoute
import app.deeplink3.SearchRoute
import app.deeplink3.SpecialRoute
import app.deeplink3.ThemeRoute

/** Turns a web URL of the app's own site into the app link of the screen that shows it. */
class DeepLinkParser {

    /** The first router whose pattern the URL matches gives the link; null when none matches. */
    fun parse(uri: Uri): String? = routers.firstNotNullOfOrNull { it(uri).dispatch() }

    private val routers = listOf(
        ::MainLinkRouter, ::ActivityLinkRouter, ::AreaLinkRouter, ::AccommodationUriHandler,
        ::BannerRoute, ::BenefitRoute, ::CategoryContinentsRoute, ::CollectionRoute,
        ::CouponDownloadRoute, ::EventRoute, ::HostUriHandler, ::MagazineUriHandler,
        ::MemberActivityRoute, ::MemberLinkRouter, ::NearActivityRoute, ::SearchRoute,
        ::SpecialRoute, ::ThemeRoute,
    )
}
