/*
 * Reads a car's header data and the required rental data as JSON from an intent, then loads common
 * codes, car details, prices for the rental window and the agency's comments in parallel. From
 * these it builds the header shown on the detail screen and an ordered list of section items. The
 * expected order is that loadFromIntent fills carDetailLiveData, and that CarDetailData is then
 * passed to requestRentalCarDetail. Missing input, an empty price list or a failed essential
 * response fires finishEvent. The comment actions (blind, like, report) fire one-shot events or
 * nothing, and every subscription is added to compositeDisposable.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Single
import java.util.ArrayList
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentLikeDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.core.data.repository.internal.InternalRepository
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.model.rentarCar.details.RentalCarDetailHeaderData
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseRentalCarViewModel
import pj.AgencyServiceTexts
import event.SingleLiveEvent
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer
import models.CarDetailItem
import models.RentalCarCarDetailListAgencyInfoModel
import models.RentalCarCarDetailListCancellationModel
import models.RentalCarCarDetailListCarInfoModel
import models.RentalCarCarDetailListCautionInfoModel
import models.RentalCarCarDetailListEtcInfoModel
import models.RentalCarCarDetailListFaqModel
import models.RentalCarCarDetailListInsuranceInfoModel
import models.RentalCarCarDetailListLocationModel
import models.ProviderInfoModel
import models.RentalInfoModel
import models.ReviewsModel
import models.RulesModel

@HiltViewModel
class RentalCarCarDetailViewModel @Inject constructor(
    private val internalRepository: InternalRepository,
    private val rentalCarRepository: RentalCarRepository,
) : BaseRentalCarViewModel() {

    /**
     * Set only by loadFromIntent, and only when both extras are present and non-empty.
     */
    val carDetailLiveData = MutableLiveData<CarDetailData>()
    val headerDataLiveData = MutableLiveData<RentalCarDetailHeaderData>()
    val detailItemsLiveData = MutableLiveData<ArrayList<CarDetailItem>>()

    /**
     * One-shot events with no payload: the report and blind requests fire them on success, and
     * finishEvent tells the screen to close.
     */
    val reportCommentLiveData = SingleLiveEvent()
    val blockCommentLiveData = SingleLiveEvent()
    val finishEvent = SingleLiveEvent()

    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()

    /**
     * Both extras must exist and hold non-empty JSON; otherwise finishEvent fires and
     * carDetailLiveData keeps its old value.
     */
    fun loadFromIntent(intent: Intent) {
        if (intent.hasExtra("headerData") && intent.hasExtra(
                "requiredData"
            )
        ) {
            // A null extra is mapped to an empty string, so the single isEmpty check covers both a
            // null and an empty value.
            val headerJson = intent.getStringExtra("headerData") ?: ""
            if (headerJson.isEmpty()) {
                finishEvent.call()
                return
            }
            val requiredDataJson =
                intent.getStringExtra("requiredData") ?: ""
            if (requiredDataJson.isEmpty()) {
                finishEvent.call()
                return
            }
            carDetailLiveData.value = CarDetailData(
                Gson().fromJson(headerJson, RentalCarDetailHeaderData::class.java),
                Gson().fromJson(requiredDataJson, RequiredRentalCarDataModel::class.java),
            )
        } else {
            finishEvent.call()
        }
    }

    /**
     * Single.zip emits only after all four requests emit. The combiner below decides which
     * responses are essential and which may fail.
     */
    fun requestRentalCarDetail(context: Context, carDetailData: CarDetailData) {
        val requiredDataModel = carDetailData.requiredData
        Single.zip(
            rentalCarRepository.requestCommonCodes(),
            rentalCarRepository.requestRentalCarDetail(carDetailData.headerData.carId),
            rentalCarRepository.requestCarPrices(
                carDetailData.headerData.carId,
                requiredDataModel.startDateTime,
                requiredDataModel.endDateTime,
            ),
            internalRepository.requestCommentDetail(
                "rentalCar",
                carDetailData.headerData.agencyId,
            ),
            { commonCodesRes, rentalCarDetailRes, carPricesRes, commentsDetailRes ->
                val commonCode = (commonCodesRes as? NetworkState.Success)?.data
                // Common codes and car details must both be Success; the entity cannot be built
                // without them.
                val carDetail = (rentalCarDetailRes as? NetworkState.Success)?.data
                // If prices fail, this falls back to an empty list, which leads to finishEvent in
                // the success handler below.
                val cardPrices = carPricesRes.getValue(emptyList())
                // Comments are optional, and a failed comment request only drops the reviews
                // section.
                val commentsDetail = (commentsDetailRes as? NetworkState.Success)?.data
                if (commonCode != null && carDetail != null) {
                    val result = RentalCarDetailEntity(commonCode, carDetail).also {
                        it.insuranceCode = carDetailData.headerData.insuranceCode
                        it.rentalCosts.addAll(cardPrices)
                        it.commentsDetailData = commentsDetail
                    }
                    NetworkState.toSuccess(result)
                } else {
                    // The message is empty because the error callback of handleState ignores it
                    // and just calls finishEvent.
                    NetworkState.Error(Throwable(""))
                }
            }
        ).subscribe(
            ClickConsumer { response ->
                handleState(
                    response,
                    { rentalCarDetailEntity ->
                        if (rentalCarDetailEntity.rentalCosts.isEmpty()) {
                            finishEvent.call()
                            return@handleState
                        }
                        // Uses the cost matching the header's insurance code, or the cheapest cost
                        // if none matches.
                        val carRentalCost = rentalCarDetailEntity.getCarRentalCost()
                        // apply changes the same headerData object held by carDetailData, so its
                        // fields stay updated for later reads, including the agencyId passed to
                        // ReviewsModel below.
                        headerDataLiveData.value = carDetailData.headerData.apply {
                            carId = carRentalCost.car.id
                            carName = rentalCarDetailEntity.rentalCarDetail.name
                            // When the detail has no images, the header gets an empty image URL.
                            carImageUrl = if (rentalCarDetailEntity.rentalCarDetail.imgUrlList.isNotEmpty()) {
                                rentalCarDetailEntity.rentalCarDetail.imgUrlList.first()
                            } else {
                                ""
                            }
                            agencyId = rentalCarDetailEntity.rentalCarDetail.agency.id
                            agencyServices = AgencyServiceTexts.getServicesOf(
                                rentalCarDetailEntity.rentalCarDetail.agency,
                                context
                            )
                            agencyName = rentalCarDetailEntity.rentalCarDetail.agency.name
                            // Replaced with the chosen cost's insurance code, so a repeated
                            // request with this header selects the same cost.
                            insuranceCode = carRentalCost.insurance.code
                            insuranceName = carRentalCost.insurance.name
                            rateAvg = rentalCarDetailEntity.rentalCarDetail.agency.reviewSummary.rateAvg
                            rateCnt = rentalCarDetailEntity.rentalCarDetail.agency.reviewSummary.rateCnt
                            salePrice = carRentalCost.salePrice
                            originalPrice = carRentalCost.originalPrice
                            isSale = carRentalCost.isApplyCouponOrSale()
                            coupon = rentalCarDetailEntity.rentalCarDetail.coupon
                        }

                        if (rentalCarDetailEntity.rentalCosts.isNotEmpty()) {
                            // Sections are appended in display order; only some of them depend on
                            // what the agency data holds.
                            val tmpItems = arrayListOf<CarDetailItem>()
                            rentalCarDetailEntity.rentalCarDetail.agency.apply {
                                // The car info section appears only if the agency offers delivery
                                // or mobile check-in, or if there are car seats, baby carriages or
                                // car options to list.
                                if (canDelivery || mobileCheckIn || carSeat.isNotEmpty() || babyCarriage.isNotEmpty() || rentalCarDetailEntity.rentalCarDetail.optionList.isNotEmpty()) {
                                    tmpItems.add(
                                        RentalCarCarDetailListCarInfoModel(
                                            rentalCarDetailEntity.rentalCarDetail,
                                            rentalCarDetailEntity.commonCode
                                        )
                                    )
                                }
                                // The rental info section needs either delivery support or pickup
                                // guide text.
                                if (canDelivery || pickupGuide.isNotEmpty()) {
                                    tmpItems.add(RentalInfoModel(rentalCarDetailEntity.rentalCarDetail.agency))
                                }
                            }

                            if (rentalCarDetailEntity.rentalCosts.isNotEmpty()) {
                                tmpItems.add(RentalCarCarDetailListInsuranceInfoModel(rentalCarDetailEntity.rentalCosts))
                            }

                            // The agency info and location sections are always added, without
                            // checks on the agency data.
                            tmpItems.add(RentalCarCarDetailListAgencyInfoModel(rentalCarDetailEntity.rentalCarDetail.agency))

                            tmpItems.add(RentalCarCarDetailListLocationModel(rentalCarDetailEntity.rentalCarDetail.agency))

                            // Adds reviews only when the comment request returned Success; the
                            // agency id here was already replaced with the detail's agency id.
                            rentalCarDetailEntity.commentsDetailData?.also { commentsDetailData ->
                                tmpItems.add(
                                    ReviewsModel(
                                        carDetailData.headerData.agencyId,
                                        commentsDetailData
                                    )
                                )
                            }

                            // The rules, caution and etc sections are each skipped when their text
                            // is empty.
                            if (rentalCarDetailEntity.rentalCarDetail.agency.generalRule.isNotEmpty()) {
                                tmpItems.add(RulesModel(rentalCarDetailEntity.rentalCarDetail.agency))
                            }

                            if (rentalCarDetailEntity.rentalCarDetail.agency.cautionInformation.isNotEmpty()) {
                                tmpItems.add(RentalCarCarDetailListCautionInfoModel(rentalCarDetailEntity.rentalCarDetail.agency))
                            }

                            if (rentalCarDetailEntity.rentalCarDetail.agency.etcInformation.isNotEmpty()) {
                                tmpItems.add(RentalCarCarDetailListEtcInfoModel(rentalCarDetailEntity.rentalCarDetail.agency))
                            }

                            // Cancellation, FAQ and provider info always close the list, in this
                            // order.
                            tmpItems.add(RentalCarCarDetailListCancellationModel())

                            // FAQ
                            tmpItems.add(RentalCarCarDetailListFaqModel())

                            tmpItems.add(ProviderInfoModel(rentalCarDetailEntity.rentalCarDetail.agency.providerInfo))

                            // Assigns a new list each time rather than changing the previous one,
                            // so observers get the full item set.
                            detailItemsLiveData.value = tmpItems
                        } else {
                            finishEvent.call()
                        }
                    },
                    {
                        // Error branch of handleState, reached when common codes or car details
                        // did not succeed.
                        finishEvent.call()
                    }
                )
            },
            RequestErrorHandler,
        ).addTo(compositeDisposable)
    }

    /**
     * Fires blockCommentLiveData on any emitted response, whatever its state, unlike
     * requestReportComment, which checks for Success.
     */
    fun requestBlindComment(commentId: Long) {
        internalRepository.requestCommentContent(commentId).subscribe(
            ClickConsumer {
                blockCommentLiveData.call()
            },
            BlindCommentErrorHandler,
        ).addTo(compositeDisposable)
    }

    fun requestCommentLikes(
        targetId: Long,
        comment: CommentDTO,
    ) {
        // Sends the opposite of the comment's current isLiked, so each call toggles the like. The
        // result goes to a no-op handler, so the comment object is not updated here.
        internalRepository.requestCommentLike(
            "rentalCar",
            targetId,
            comment.id,
            !comment.isLiked,
        ).subscribe(
            CommentLikeResultHandler,
            CommentLikeErrorHandler,
        ).addTo(compositeDisposable)
    }

    /**
     * The report event fires only when the summary request returns Success.
     */
    fun requestReportComment(commentId: Long) {
        internalRepository.requestCommentSummary(commentId).subscribe(
            ClickConsumer { response ->
                if (response is NetworkState.Success) {
                    reportCommentLiveData.call()
                }
            },
            ReportErrorHandler,
        ).addTo(compositeDisposable)
    }

    /**
     * The handlers are singleton objects with empty bodies, so errors on these streams produce no
     * event and no UI feedback.
     */
    private object BlindCommentErrorHandler : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // do nothing
        }
    }

    private object CommentLikeResultHandler : ClickConsumer<NetworkState<CommentLikeDTO>> {
        override fun accept(it: NetworkState<CommentLikeDTO>) {
            // do nothing
        }
    }

    private object CommentLikeErrorHandler : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // do nothing
        }
    }

    private object ReportErrorHandler : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // do nothing
        }
    }

    /**
     * Errors signalled by the zipped Single end here, and they do not trigger finishEvent.
     */
    private object RequestErrorHandler : ClickConsumer<Throwable> {
        override fun accept(it: Throwable) {
            // do nothing
        }
    }

    /**
     * Groups the two objects parsed from the intent; headerData is changed in place once details
     * load.
     */
    class CarDetailData(
        val headerData: RentalCarDetailHeaderData,
        val requiredData: RequiredRentalCarDataModel,
    )

    /**
     * Only commonCode and rentalCarDetail take part in equals, hashCode and copy, because the
     * properties declared in the body are outside data class generation.
     */
    data class RentalCarDetailEntity(
        val commonCode: RCCommonCodeDataDTO,
        val rentalCarDetail: RentalCarDetailDTO,
    ) {
        val rentalCosts = arrayListOf<RentalCostDTO>()
        var insuranceCode = ""
        var commentsDetailData: CommentsDetailDTO? = null

        /**
         * Example: costs A (salePrice 50000) and B (30000) with insuranceCode "A" returns A. With
         * "C", or with an empty code, no cost matches and B is returned as the cheapest. An empty
         * rentalCosts list throws.
         */
        fun getCarRentalCost(): RentalCostDTO {
            if (insuranceCode.isNotEmpty()) {
                rentalCosts.forEach {
                    if (it.insurance.code == insuranceCode) {
                        return it
                    }
                }
            }

            // sortedBy is stable, so among costs with equal salePrice the one earliest in
            // rentalCosts is chosen.
            return rentalCosts.sortedBy { it.salePrice }.first()
        }
    }
}
