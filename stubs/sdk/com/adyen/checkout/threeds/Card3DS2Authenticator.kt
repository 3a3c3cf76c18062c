// Stand-in for the card 3D Secure 2 authenticator of Adyen Checkout 2.x (com.adyen.checkout:threeds,
// com.adyen.checkout.threeds.Card3DS2Authenticator), which the registry does not serve. No 3DS2
// SDK runs here: a fingerprint is answered with the SDK fields the server expects but without
// device data, and a challenge (the issuer's own screen) cannot be shown, so it always ends in
// onError. Nothing here ever reports a payment as authenticated.
package com.adyen.checkout.threeds

import android.app.Activity
import android.util.Base64
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class Card3DS2Authenticator(private val activity: Activity) {

    interface FingerprintListener {
        fun onFingerprint(fingerprint: String)
        fun onError(e: ThreeDS2Exception)
    }

    interface ChallengeListener {
        fun onResult(challengeResult: ChallengeResult)
        fun onCancel()
        fun onError(e: ThreeDS2Exception)
        fun onTimeout()
    }

    /** The server's transaction of the current fingerprint; null before one and after reset(). */
    private var threeDSServerTransID: String? = null
    private var sdkTransID: String? = null

    /** True once a fingerprint or challenge has finished; reset() makes it usable again. */
    var isCompleted: Boolean = false
        private set

    /**
     * Answers the server's [fingerprintToken] (Base64 JSON with threeDSServerTransID) with the
     * Base64 JSON fingerprint; a token that can't be read ends in onError.
     */
    fun fingerprint(fingerprintToken: String, listener: FingerprintListener) {
        val token = try {
            decode(fingerprintToken)
        } catch (e: ThreeDS2Exception) {
            activity.runOnUiThread { listener.onError(e) }
            return
        }
        val transId = UUID.randomUUID().toString()
        threeDSServerTransID = token.optString("threeDSServerTransID", "")
        sdkTransID = transId
        val fingerprint = JSONObject().apply {
            put("sdkAppID", activity.packageName)
            put("sdkTransID", transId)
            put("sdkReferenceNumber", "")
            put("sdkEncData", "")
            put("sdkEphemPubKey", JSONObject())
            put("messageVersion", token.optString("messageVersion", "2.1.0"))
            put("threeDSServerTransID", threeDSServerTransID)
        }
        isCompleted = true
        activity.runOnUiThread { listener.onFingerprint(encode(fingerprint)) }
    }

    /**
     * A challenge needs the issuer's screen from the 3DS2 SDK, which this stand-in doesn't have:
     * a readable [challengeToken] ends in onError; an unreadable one throws.
     */
    fun performChallenge(challengeToken: String, listener: ChallengeListener) {
        val token = decode(challengeToken)
        isCompleted = true
        val error = ThreeDS2Exception(
            "3DS2 challenge of transaction ${token.optString("threeDSServerTransID", "")} cannot be shown"
        )
        activity.runOnUiThread { listener.onError(error) }
    }

    /** Forgets the current transaction, so the next fingerprint starts a new one. */
    fun reset() {
        threeDSServerTransID = null
        sdkTransID = null
        isCompleted = false
    }

    private fun decode(token: String): JSONObject =
        try {
            JSONObject(String(Base64.decode(token, Base64.DEFAULT), Charsets.UTF_8))
        } catch (e: IllegalArgumentException) {
            throw ThreeDS2Exception("3DS2 token is not Base64", e)
        } catch (e: JSONException) {
            throw ThreeDS2Exception("3DS2 token is not JSON", e)
        }

    private fun encode(json: JSONObject): String =
        Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
