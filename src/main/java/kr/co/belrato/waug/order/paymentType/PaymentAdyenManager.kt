/*
 * Runs an Adyen card payment for one order and reports a PaymentResult through onFinish. payment()
 * encrypts the card, posts startPayment and passes the reply to handleAdyenResponse. That handler
 * either finishes or starts a follow-up step: a 3-D Secure redirect dialog, a 3DS2 fingerprint or
 * a 3DS2 challenge. Each step posts its output through postCompletePayment, whose reply returns to
 * handleAdyenResponse, so the flow repeats until a final code arrives. Local cancel, error and
 * timeout events are turned into JSON and routed through handleResponse.
 */
package kr.co.belrato.waug.order.paymentType

import androidx.fragment.app.FragmentActivity

import com.adyen.checkout.core.card.EncryptedCard
import com.adyen.checkout.threeds.ThreeDS2Exception

import payment.PaymentResult
import payment.ThreeDSDialog

import java.util.Date

import callback.ItemClickCallback

import kr.co.belrato.waug.model.payments.AdyenResponse
import kr.co.belrato.waug.retofit.RetrofitRequestParams
import kr.co.belrato.waug.util.AlertUtil

import org.json.JSONException
import org.json.JSONObject

import network.PaymentService

import com.adyen.checkout.threeds.Card3DS2Authenticator
import com.adyen.checkout.threeds.ChallengeResult

/**
 * Holds the raw card fields and order values for a single payment attempt; onFinish receives the
 * outcome.
 */
class PaymentAdyenManager(private val activity: FragmentActivity
						  , private val cardNumber: String
						  , private val expiryDate: String
						  , private val cvc: String
						  , private val holderName: String
						  , private val orderNum: String
						  , private val usePoint: Double
						  , private val couponCode: String?
						  , private val currencyId: String
						  , private val onFinish: ItemClickCallback<PaymentResult, Unit>) {
	/**
	 * Declared as a var because handle3DS2Fingerprint replaces it when the current instance has
	 * already completed.
	 */
	private var mCard3DS2Authenticator = Card3DS2Authenticator(activity)

	/**
	 * Builds an Adyen Card from the stored fields and encrypts it; it returns null only when
	 * encryption throws, and payment() treats that as ERROR.
	 */
	private fun getEncryptedCard(): EncryptedCard? {
		// expiry date is "MM/YY"
		return expiryDate.split("/").toTypedArray().let {
			// For "08/27" this gives month 8 and year 2027. Parsing runs outside the try, so a
			// value with no slash or with non-digits throws here instead of returning null.
			val month = it[0].toInt()
			val year = it[1].toInt() + 2000

			val encryptor = com.adyen.checkout.core.card.internal.CardEncryptorImpl()

			val card = com.adyen.checkout.core.card.Card.Builder()
					.setExpiryDate(month, year)
					.setNumber(cardNumber)
					.setSecurityCode(cvc)
					.build()

			val ac = "ADYEN_CSE_PUBLIC_KEY"
			return@let try {
				encryptor.encryptFields(card, Date(), ac).call()
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
	}

	/**
	 * Runs the challenge for the token. Every listener outcome first resets the authenticator,
	 * then either posts the challenge payload for completion or sends a cancel, error or timeout
	 * through the JSON handlers below.
	 */
	private fun handle3DS2Challenge(challengeToken: String) {
		try {
			mCard3DS2Authenticator.performChallenge(challengeToken, object : Card3DS2Authenticator.ChallengeListener {
				override fun onResult(challengeResult: ChallengeResult) {
					mCard3DS2Authenticator.reset()
					val params = RetrofitRequestParams()
					params.put("Threeds2ChallengeResult", challengeResult.payload)
					postCompletePayment(params)
				}

				override fun onCancel() {
					mCard3DS2Authenticator.reset()
					handleOnCancelled()
				}

				override fun onError(e: ThreeDS2Exception) {
					mCard3DS2Authenticator.reset()
					handleOnFailure(e)
				}

				override fun onTimeout() {
					mCard3DS2Authenticator.reset()
					handleOnTimeOut()
				}
			})
		} catch (e: ThreeDS2Exception) {
			// A challenge that cannot start is reported the same way as a listener error.
			e.printStackTrace()
			handleOnFailure(e)
		}
	}

	/**
	 * Swaps a completed authenticator for a fresh one before fingerprinting. The fingerprint is
	 * posted for completion, and errors go to handleOnFailure.
	 */
	private fun handle3DS2Fingerprint(fingerprintToken: String) {
		val authentication = mCard3DS2Authenticator
		if (authentication.isCompleted) {
			mCard3DS2Authenticator = Card3DS2Authenticator(activity)
		}
		mCard3DS2Authenticator.fingerprint(fingerprintToken, object : Card3DS2Authenticator.FingerprintListener {
			override fun onFingerprint(fingerprint: String) {
				val params = RetrofitRequestParams()
				params.put("Threeds2Fingerprint", fingerprint)
				postCompletePayment(params)
			}

			override fun onError(e: ThreeDS2Exception) {
				handleOnFailure(e)
			}
		})
	}

	/**
	 * Chooses the next step from a typed reply. With status SUCCESS, a redirect opens the issuer
	 * dialog, IdentifyShopper starts fingerprinting and anything else is success. Otherwise
	 * resultCode is mapped, and ChallengeShopper starts a challenge. Missing data gives ERROR.
	 */
	private fun handleAdyenResponse(response: AdyenResponse) {
		response.data
				?.let { data ->
					val resultCode = data.resultCode
					if ("SUCCESS" == response.status) {
						data.redirect?.let {
							handle3DSRedirect(it.url)
						} ?: run {
							if ("IdentifyShopper" == resultCode) {
								// A missing authentication block sends an empty token to the
								// fingerprint step.
								handle3DS2Fingerprint(data.authentication?.fingerprintToken ?: "")
							} else {
								onFinish.invoke(PaymentResult.SUCCESS)
							}
						}
					} else {
						// "Non payable reservation" is reported as SUCCESS, and any code not
						// listed becomes ERROR.
						when (resultCode) {
							"Cancelled" -> onFinish.invoke(PaymentResult.CANCELLED)
							"Refused" -> onFinish.invoke(PaymentResult.REFUSED)
							"Non payable reservation" -> onFinish.invoke(PaymentResult.SUCCESS)
							"Timeout" -> onFinish.invoke(PaymentResult.TIMEOUT)
							"ChallengeShopper" -> {
								handle3DS2Challenge(data.authentication?.challengeToken ?: "")
							}
							else -> onFinish.invoke(PaymentResult.ERROR)
						}
					}

				} ?: run {
					onFinish.invoke(PaymentResult.ERROR)
				}
	}

	/**
	 * Builds {"data":{"resultCode":"Cancelled"}} with no status, so handleResponse takes its
	 * non-success branch and reports CANCELLED.
	 */
	private fun handleOnCancelled() {
		try {
			val jsonObject = JSONObject().apply {
				put("data", JSONObject().apply {
					put("resultCode", "Cancelled")
				})
			}
			handleResponse(jsonObject)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	/**
	 * Puts the exception text under resultCode "Error". handleResponse has no case for that code,
	 * so it falls through to ERROR.
	 */
	private fun handleOnFailure(e: ThreeDS2Exception) {
		try {
			val jsonObject = JSONObject().apply {
				put("data", JSONObject().apply {
					put("resultCode", "Error")
					put("Error", e.toString())
				})
			}
			handleResponse(jsonObject)
		} catch (e2: JSONException) {
			e2.printStackTrace()
		}
	}

	/**
	 * Same shape as above, with resultCode "Timeout", which handleResponse maps to TIMEOUT.
	 */
	private fun handleOnTimeOut() {
		try {
			val jsonObject = JSONObject().apply {
				put("data", JSONObject().apply {
					put("resultCode", "Timeout")
				})
			}
			handleResponse(jsonObject)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}

	/**
	 * JSON counterpart of handleAdyenResponse with the same branches. Here its callers are the
	 * three local handlers above, and none of them sets status.
	 */
	private fun handleResponse(response: JSONObject) {
		val data = response.optJSONObject("data")
		if ("SUCCESS" == response.optString("status")) {
			if (data != null) {
				val redirectObject = data.optJSONObject("redirect")
				val resultCode = data.optString("resultCode", "")

				if (redirectObject != null) {
					handle3DSRedirect(redirectObject.optString("url"))
				} else if ("IdentifyShopper" == resultCode) {
					// Token keys are read with the "threeds2." prefix inside the authentication
					// object; an absent value gives an empty string.
					handle3DS2Fingerprint(data.optJSONObject("authentication")?.optString("threeds2.fingerprintToken", "") ?: "")
				} else {
					onFinish.invoke(PaymentResult.SUCCESS)
				}
			} else {
				onFinish.invoke(PaymentResult.ERROR)
			}
		} else if (data != null) {
			when (data.optString("resultCode", "")) {
				"Cancelled" -> onFinish.invoke(PaymentResult.CANCELLED)
				"Refused" -> onFinish.invoke(PaymentResult.REFUSED)
				"Non payable reservation" -> onFinish.invoke(PaymentResult.SUCCESS)
				"Timeout" -> onFinish.invoke(PaymentResult.TIMEOUT)
				"ChallengeShopper" -> handle3DS2Challenge(data.optJSONObject("authentication")?.optString("threeds2.challengeToken", "") ?: "")
				else -> onFinish.invoke(PaymentResult.ERROR)
			}
		} else {
			onFinish.invoke(PaymentResult.ERROR)
		}
	}

	/**
	 * Sends the output of a 3DS step to completePayment for this order and feeds the reply back
	 * into handleAdyenResponse, which may start another step.
	 */
	private fun postCompletePayment(params: RetrofitRequestParams) {
		// Progress is hidden in the error and completion callbacks.
		AlertUtil.showProgress(activity)
		PaymentService.api().completePayment(orderNum, params)
				.subscribe({
					handleAdyenResponse(it)
				}, {
					AlertUtil.hideProgress()
					onFinish.invoke(PaymentResult.ERROR)
				}, {
					AlertUtil.hideProgress()
				})
	}

	/**
	 * Entry point: it shows progress, encrypts the card and posts startPayment. If encryption
	 * fails, it hides progress and ends at once with ERROR.
	 */
	fun payment() {
		AlertUtil.showProgress(activity)
		val params = RetrofitRequestParams()
		val encryptedCard = getEncryptedCard() ?: run {
			AlertUtil.hideProgress()
			onFinish.invoke(PaymentResult.ERROR)
			return
		}

		// Each encrypted part is added only when present, so a null part is left out of the
		// request.
		encryptedCard.getEncryptedExpiryMonth()?.let {
			params.add("encryptedExpiryMonth", it)
		}
		encryptedCard.getEncryptedExpiryYear()?.let {
			params.add("encryptedExpiryYear", it)
		}
		encryptedCard.getEncryptedNumber()?.let {
			params.add("encryptedCardNumber", it)
		}
		encryptedCard.getEncryptedSecurityCode()?.let {
			params.add("encryptedSecurityCode", it)
		}

		params.add("holderName", holderName)
		params.add("orderNum", orderNum)
		params.add("usePoint", usePoint)
		params.add("payMethod", "ipn")
		couponCode?.let {
			params.add("couponCode", it)
		}
		params.add("userAgent", "Android")
		params.add("currencyId", currencyId)

		// The reply goes to handleAdyenResponse, and a transport error ends with ERROR.
		PaymentService.api().startPayment(params)
				.subscribe({
					handleAdyenResponse(it)
				}, {
					AlertUtil.hideProgress()
					onFinish.invoke(PaymentResult.ERROR)
				}, {
					AlertUtil.hideProgress()
				})
	}

	/**
	 * Shows the issuer page in ThreeDSDialog. On success, PaRes and MD, each only if non-null, are
	 * posted for completion; a cancel is reported as CANCELLED.
	 */
	private fun handle3DSRedirect(issuerUrl: String) {
		val fragmentManager = activity.supportFragmentManager

		ThreeDSDialog.show(fragmentManager, issuerUrl, object : ThreeDSDialog.Listener {
			override fun onSuccess(paRes: String?, md: String?) {
				val params = RetrofitRequestParams()
				paRes?.let {
					params.add("PaRes", it)
				}
				md?.let {
					params.add("MD", it)
				}

				postCompletePayment(params)
			}

			override fun onCancel() {
				handleOnCancelled()
			}
		})
	}
}
