/*
 * Backs the order-success screen by loading the order detail, follow-up goods suggestions, PHP
 * order-success info and a payment-success marketing event from the two injected repositories. The
 * order detail drives suggestions: an order with waus asks for goods near its first accommodation,
 * otherwise an order with activities asks for goods related to its first ordered item, and both
 * paths publish to goodsLiveData. Every Rx subscription is added to compositeDisposable from
 * BaseViewModel2. Only the order-detail request reports failures, through
 * internalErrorResponseLiveData; failures in the other requests are dropped.
 */
package kr.co.belrato.waug.viewModels

import android.os.Build
import androidx.lifecycle.MutableLiveData
import co.ab180.airbridge.Airbridge
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.core.data.model.php.OrderSuccessInfoDTO
import kr.co.belrato.core.data.model.request.marketings.MarketingAirBridgePaymentSuccessBody
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import repository.PhpRepository

@HiltViewModel
class OrderSuccessViewModel @Inject constructor(
	private val internalRepository: InternalRepository,
	private val phpRepository: PhpRepository
): BaseViewModel2() {
	val orderDetailLiveData = MutableLiveData<OrderDetailDTO>()
	val goodsLiveData = MutableLiveData<List<GoodsDTO>>()
	val orderSuccessInfoLiveData = MutableLiveData<OrderSuccessInfoDTO>()
	val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

	private fun requestNearGoods(latitude: Double, longitude: Double) {
		internalRepository
			.requestNearbyGoods(latitude.toString(), longitude.toString(), 0)
			.subscribe(
				{
					// A non-success state is treated as an empty list.
					val data =
						if(it is NetworkState.Success)
							it.data
						else
							emptyList()

					// An empty result leaves any earlier goodsLiveData value in place.
					if(data.isNotEmpty())
						goodsLiveData.value = data
				},
				{}
			)
			.addTo(compositeDisposable)
	}

	// Collects up to five goods, asking the next source only while fewer than five were found.
	private fun requestRelatedGoods(goodsId: Long) {
		// Adds a successful response to the shared list and emits that same list, so later steps
		// keep growing it; a non-success state adds nothing.
		fun Single<NetworkState<List<GoodsDTO>>>.appendFallbackGoods(
			goods: ArrayList<GoodsDTO>
		): Single<ArrayList<GoodsDTO>> {
			return flatMap { listState ->
				if (listState is NetworkState.Success) {
					goods.addAll(listState.data)
				}

				Single.just(goods)
			}
		}

		fun ArrayList<GoodsDTO>.padGoods(
			source: Single<NetworkState<List<GoodsDTO>>>
		): Single<ArrayList<GoodsDTO>> {
			// A list that already has five items skips the given source.
			return if (size < 5) {
				source.appendFallbackGoods(this)
			} else {
				Single.just(this)
			}
		}

		// Each step asks only for the shortfall. For example, three related goods lead to a
		// fallback request for two; if that returns two, the last fallback is skipped.
		Single.just(arrayListOf<GoodsDTO>())
			.flatMap { it.padGoods(internalRepository.requestRelatedGoods(goodsId)) }
			.flatMap { it.padGoods(internalRepository.requestFallbackGoods(goodsId, 5 - it.size)) }
			.flatMap { it.padGoods(internalRepository.requestLastFallbackGoods(goodsId, 5 - it.size)) }
			.flatMap {
				// A source may return more than was asked. Seven collected items are cut to the
				// first five; shorter lists are emitted as a copy.
				if (it.size < 5) {
					Single.just(it.toList())
				} else {
					Single.just(it.subList(0, 5))
				}
			}
			.subscribe(
				{
					if (it.isNotEmpty())
						goodsLiveData.value = it
				},
				{}
			)
			.addTo(compositeDisposable)
	}

	/**
	 * Fetches member info first, because the event body needs the member's email, id and
	 * authenticated number. A failure at any stage is ignored.
	 */
	fun requestMarketingAirBridge(packageName: String, appVersion: String, orderNumber: String) {
		internalRepository
			.requestMemberInfo()
			.subscribe(
				{ state -> state.handleState({ data ->
					CoroutineScope(Dispatchers.Main).launch {
						// Builds the body off the main thread. The locale is language and country
						// joined by a hyphen, for example "en-US".
						val body =
							withContext(Dispatchers.Default) {
								MarketingAirBridgePaymentSuccessBody(
									MarketingAirBridgePaymentSuccessBody.User(
										data.email,
										data.memberId,
										data.authenticatedNationalNumber
									),
									MarketingAirBridgePaymentSuccessBody.Device(
										deviceModel = Build.MODEL,
										deviceUUID = Airbridge.getDeviceInfo().getUUID(),
										gaid = Airbridge.getDeviceInfo().getGoogleAdvertisingIdInfo().id,
										ifa = "", ifv = "",
										locale = String.format(
											"%s-%s",
											Locale.getDefault().language,
											Locale.getDefault().country
										),
										manufacturer = Build.MANUFACTURER,
										osName = "Android",
										osVersion = Build.VERSION.RELEASE,
										timezone = TimeZone.getDefault().id
									),
									MarketingAirBridgePaymentSuccessBody.App(
										packageName = packageName,
										version = appVersion
									),
									eventTimestamp = System.currentTimeMillis()
								)
							}

						// The response is ignored. The subscription is still added to
						// compositeDisposable.
						internalRepository
							.requestMarketingAirBridgePaymentSuccess(orderNumber, body)
							.subscribe()
							.addTo(compositeDisposable)
					}
				}, {}) },
				{}
			)
			.addTo(compositeDisposable)
	}

	/**
	 * Publishes the detail before starting the suggestion request, so the screen does not wait for
	 * goods.
	 */
	fun requestOrderDetail2(orderNumber: String) {
		internalRepository
			.requestOrderDetail(orderNumber)
			.subscribe({ state ->
				if(state is NetworkState.Success) {
					state.data.also {
						orderDetailLiveData.value = it

						// When an order has both waus and activities, only the waus path runs.
						if(it.hasWaus) {
							it.waus?.let { waus ->
								if (waus.isNotEmpty())
									with(waus[0]) {
										requestNearGoods(
											accommodation.latitude,
											accommodation.longitude
										)
									}
							}
						} else if(it.hasActivities) {
							it.activity?.orderGoods?.let { goods ->
								if (goods.isNotEmpty()) {
									requestRelatedGoods(
										goods[0].goodsId
									)
								}
							}
						}
					}
				}
				else if(state is NetworkState.Error)
					// Error states and thrown exceptions both end up in
					// internalErrorResponseLiveData.
					internalErrorResponseLiveData.value = state.error
			},
				{ ex ->
					internalErrorResponseLiveData.value = ex.toErrorModel()
				}
			)
			.addTo(compositeDisposable)
	}
	// region php

	fun requestToCheckOrder2(orderNum: String) {
		phpRepository
			.requestOrderSuccessInfo(orderNum)
			.subscribe(
				{
					orderSuccessInfoLiveData.value = it
				},
				{}
			)
			.addTo(compositeDisposable)
	}

	// endregion
}
