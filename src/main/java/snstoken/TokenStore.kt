package snstoken

import com.navercorp.nid.NaverIdLoginSDK

/** Tokens the SNS login SDKs keep after a sign-in. */
object TokenStore {
    /** Naver's access token, or null while no Naver sign-in has succeeded. */
    val naverAccessToken: String?
        get() = NaverIdLoginSDK.getAccessToken()
}
