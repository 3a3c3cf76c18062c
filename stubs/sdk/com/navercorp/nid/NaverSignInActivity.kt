// Stand-in for the Naver login SDK's sign-in screen (com.navercorp.nid:oauth), which the registry
// does not serve: started by NaverIdLoginSDK.authenticate's launcher form, it signs in the account
// the SDK stand-in holds (NaverIdLoginSDK.accountId), is shown a moment and finishes with RESULT_OK,
// or with RESULT_CANCELED when no Naver account is signed in. Declared in the AndroidManifest.xml
// beside it.
package com.navercorp.nid

import android.app.Activity
import android.os.Bundle

class NaverSignInActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(if (NaverIdLoginSDK.signIn()) RESULT_OK else RESULT_CANCELED)
        window.decorView.postDelayed(::finish, SHOWN_MS)
    }

    private companion object {
        const val SHOWN_MS = 300L
    }
}
