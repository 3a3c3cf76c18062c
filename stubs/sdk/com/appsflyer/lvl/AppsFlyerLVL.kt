// Stand-in for the AppsFlyer license-verification add-on (com.appsflyer:lvl, AppsFlyerLVL), which
// the registry does not serve. The served AppsFlyer SDK names it when it logs an event; a device
// without the add-on skips the check (the SDK catches the failure), and so does this: no check runs.
package com.appsflyer.lvl

import android.content.Context

class AppsFlyerLVL {
    interface resultListener {
        fun onLvlResult(signedData: String?, signature: String?)
        fun onLvlFailure(e: Exception?)
    }

    companion object {
        /** The add-on isn't there: fails as its absence does, so the SDK records no license result. */
        @JvmStatic
        fun checkLicense(nonce: Long, context: Context, listener: resultListener) {
            throw UnsupportedOperationException("license verification add-on not available")
        }
    }
}
