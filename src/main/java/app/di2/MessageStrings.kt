/*
 * Gathers string resource ids under readable names: message texts such as error and download
 * notices, and the hosts of links. Each property is set once, when the object is first used, and
 * holds only the Int id; turning it into text needs a Context or Resources. R is not imported, so
 * it is the R class of package app.di2.
 */
package app.di2

import androidx.annotation.StringRes

/**
 * String resources for messages, and the link hosts that the deep-link handlers compare a link's
 * host with. Each value is the id of a string resource.
 */
object MessageStrings {
    /**
     * Entries run in ASCII order of their names, upper-case names first; add a new one at its
     * place in that order.
     */
    @StringRes val ORDER_HISTORY_HOST: Int = R.string.ORDER_HISTORY_HOST
    @StringRes val ORDER_HOST: Int = R.string.ORDER_HOST
    @StringRes val badRequest: Int = R.string.badRequest
    @StringRes val benefitGuideTitle: Int = R.string.benefitGuideTitle
    @StringRes val destinationsNotice: Int = R.string.destinationsNotice
    @StringRes val downloadComplete: Int = R.string.downloadComplete
    @StringRes val downloadStarted: Int = R.string.downloadStarted
    /**
     * From here to hostWelriVia the ids name link hosts; a link is compared with the resolved
     * string, so changing a host means editing the string resource, not this line.
     */
    @StringRes val hostAccommodation: Int = R.string.hostAccommodation
    @StringRes val hostActivity: Int = R.string.hostActivity
    /**
     * This is its own resource id, apart from hostActivity, so code that accepts either host must
     * check both ids; hostOrderDetailAlias and hostOrderDetail are paired the same way.
     */
    @StringRes val hostActivityAlias: Int = R.string.hostActivityAlias
    @StringRes val hostArea: Int = R.string.hostArea
    @StringRes val hostAreaMagazines: Int = R.string.hostAreaMagazines
    @StringRes val hostAuth: Int = R.string.hostAuth
    @StringRes val hostBanner: Int = R.string.hostBanner
    @StringRes val hostBenefitGuide: Int = R.string.hostBenefitGuide
    @StringRes val hostCart: Int = R.string.hostCart
    @StringRes val hostCollection: Int = R.string.hostCollection
    @StringRes val hostContinents: Int = R.string.hostContinents
    @StringRes val hostCouponDownload: Int = R.string.hostCouponDownload
    @StringRes val hostHostDetail: Int = R.string.hostHostDetail
    @StringRes val hostLanlaVo: Int = R.string.hostLanlaVo
    @StringRes val hostMagazineDetail: Int = R.string.hostMagazineDetail
    @StringRes val hostMain: Int = R.string.hostMain
    @StringRes val hostMyPageCoupon: Int = R.string.hostMyPageCoupon
    @StringRes val hostOrderDetail: Int = R.string.hostOrderDetail
    @StringRes val hostOrderDetailAlias: Int = R.string.hostOrderDetailAlias
    @StringRes val hostOrderList: Int = R.string.hostOrderList
    @StringRes val hostPoint: Int = R.string.hostPoint
    @StringRes val hostProfile: Int = R.string.hostProfile
    @StringRes val hostRenbevan: Int = R.string.hostRenbevan
    @StringRes val hostSearch: Int = R.string.hostSearch
    @StringRes val hostSettings: Int = R.string.hostSettings
    @StringRes val hostSpecial: Int = R.string.hostSpecial
    @StringRes val hostTheme: Int = R.string.hostTheme
    @StringRes val hostWebUrl: Int = R.string.hostWebUrl
    @StringRes val hostWebView: Int = R.string.hostWebView
    @StringRes val hostWeldaLor: Int = R.string.hostWeldaLor
    @StringRes val hostWelriVia: Int = R.string.hostWelriVia
    @StringRes val methodNotAllowed: Int = R.string.methodNotAllowed
    @StringRes val notFound: Int = R.string.notFound
    @StringRes val notice: Int = R.string.notice
    @StringRes val payRedirectHost: Int = R.string.payRedirectHost
    @StringRes val unauthorized: Int = R.string.unauthorized
    @StringRes val update_ready_message: Int = R.string.update_ready_message
}
