package app.ui.edgetoedge

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebView
import settings2.AppPreferences
import settings2.AuthTokenHelper
import settings2.LocaleHelper
import java.util.Locale

fun WebView.resetCookies(context: Context, onComplete: () -> Unit) {
    val cookieManager = CookieManager.getInstance().apply {
        setAcceptCookie(true)
        setAcceptThirdPartyCookies(this@resetCookies, true)
    }
    
    // The new cookies are set only inside the removal callback, so the clear cannot wipe them out.
    cookieManager.removeAllCookies { removed ->
        setSiteCookies(
            context,
            cookieManager,
            onComplete,
            removed,
        )
    }
}

private fun setSiteCookies(
    context: Context,
    cookieManager: CookieManager,
    onComplete: () -> Unit,
    removed: Boolean?
) {
    // 비로그인 상태
    val maxCount = if(AuthTokenHelper.isAuthTokenEmpty(context)) 8 else 12
    // Each callback counts whatever its result. onComplete runs once, on the callback that brings
    // count to maxCount: the 8th when logged out, or the 12th with the four login cookies.
    var count = 0
    fun increase(result: Boolean) {
        count += 1
        if(maxCount == count) {
            onComplete()
        }
    }


    // This adds four cookies, the token and is_login for each host, which is why maxCount is 12
    // instead of 8 here.
    if (!AuthTokenHelper.isAuthTokenEmpty(context)) {
        // 로그인 토큰이 존재하는 경우 로그인 쿠키 설정
        cookieManager.setCookie("https://m.tripsite.example", "login_m=${AuthTokenHelper.getAuthToken(context)}") { increase(it) }
        cookieManager.setCookie("https://m.tripsite.example", "is_login=true") { increase(it) }
        cookieManager.setCookie("https://www.tripsite.example", "login_m=${AuthTokenHelper.getAuthToken(context)}") { increase(it) }
        cookieManager.setCookie("https://www.tripsite.example", "is_login=true") { increase(it) }
    }

    // 항상 설정될 쿠키들(비로그인 상태이든 로그인 상태이든)

    // 모바일 사이트 쿠키 설정
    cookieManager.setCookie("https://m.tripsite.example", "currency_id=${AppPreferences.getInstance(context).currencySetting}") { increase(it) }
    cookieManager.setCookie("https://m.tripsite.example", "currency_id_changed=1") { increase(it) }

    // www 사이트 쿠키 설정
    cookieManager.setCookie("https://www.tripsite.example", "currency_id=${AppPreferences.getInstance(context).currencySetting}") { increase(it) }
    cookieManager.setCookie("https://www.tripsite.example", "currency_id_changed=1") { increase(it) }

    // 사용자의 시스템 로케일을 쿠키로 설정
    cookieManager.setCookie("https://m.tripsite.example", "locale_code=${Locale.getDefault().language}") { increase(it) }
    cookieManager.setCookie("https://m.tripsite.example", "locale_code_string=${LocaleHelper.getLanguageCode(context)}") { increase(it) }
    cookieManager.setCookie("https://www.tripsite.example", "locale_code=${Locale.getDefault().language}") { increase(it) }
    cookieManager.setCookie("https://www.tripsite.example", "locale_code_string=${LocaleHelper.getLanguageCode(context)}") { increase(it) }
}
