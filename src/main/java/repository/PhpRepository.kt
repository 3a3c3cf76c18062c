package repository

import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import javax.inject.Singleton
import kr.co.belrato.core.common.utils.applySchedulers
import kr.co.belrato.core.data.model.php.EventDTO
import kr.co.belrato.core.data.model.php.FaqDTO
import kr.co.belrato.core.data.model.php.FaqTypeDTO
import kr.co.belrato.core.data.model.php.FindPasswordDTO
import kr.co.belrato.core.data.model.php.LoginSuccessDTO
import kr.co.belrato.core.data.model.php.OrderSuccessInfoDTO
import kr.co.belrato.core.data.model.php.TicketDetailDTO
import kr.co.belrato.core.model.php.FCMTokenDTO
import kr.co.belrato.waug.model.renew.voucher.VoucherModel
import retrofit2.Retrofit

/**
 * The older page (PHP) calls of the XML screens, over the app's Gson Retrofit. Each Single
 * subscribes on io and delivers on the main thread; failures map with toPhpResponseFail.
 */
@Singleton
class PhpRepository @Inject constructor(retrofit: Retrofit) {

    private val service: PhpService = retrofit.create(PhpService::class.java)

    fun signInBySns(type: String, socialToken: String, email: String?): Single<LoginSuccessDTO> =
        service.signInBySns(type, socialToken, email).applySchedulers()

    fun registerFcmToken(token: String): Single<Any> =
        service.registerFcmToken(token).applySchedulers()

    fun clearFcmTokenInServer(token: String): Single<Any> =
        service.clearFcmToken(token).applySchedulers()

    fun requestTicketDetail(ticketIdx: Long): Single<TicketDetailDTO> =
        service.getTicketDetail(ticketIdx).applySchedulers()

    /** One page (from 1) of the member's tickets. */
    fun requestTickets(page: Int): Single<ArrayList<VoucherModel>> =
        service.getTickets(page).applySchedulers()

    fun requestEvent(id: Long): Single<EventDTO> =
        service.getEvent(id).applySchedulers()

    fun joinEmail(memId: String, memPwd: String, name: String, mailOk: String, email: String?): Single<LoginSuccessDTO> =
        service.joinEmail(memId, memPwd, name, mailOk, email).applySchedulers()

    fun findPassword(email: String): Single<FindPasswordDTO> =
        service.findPassword(email).applySchedulers()

    fun getFaqs(faqTypeIdx: Long): Single<List<FaqDTO>> =
        service.getFaqs(faqTypeIdx).applySchedulers()

    fun searchFaqs(keyword: String): Single<List<FaqDTO>> =
        service.searchFaqs(keyword).applySchedulers()

    fun getFaqTypes(): Single<List<FaqTypeDTO>> =
        service.getFaqTypes().applySchedulers()

    /** Registers the paid order with the page backend and reads its summary back. */
    fun requestOrderSuccessInfo(orderNum: String): Single<OrderSuccessInfoDTO> =
        service.requestOrderSuccessInfo(orderNum).applySchedulers()

    /** The marketing push choice registered with the push [token]. */
    fun getMarketingState(token: String): Single<FCMTokenDTO> =
        service.getRegistration(token).applySchedulers()

    /** Registers the push [token] with the marketing push choice [isGranted] and reads it back. */
    fun updateMarketingState(token: String, isGranted: Boolean): Single<FCMTokenDTO> =
        service.updateRegistration(token, isGranted).applySchedulers()

    /** The terms of service text (HTML). */
    val terms2: Single<String>
        get() = service.getTerms2().applySchedulers()

    /** The privacy policy text (HTML). */
    val privacy2: Single<String>
        get() = service.getPrivacy2().applySchedulers()
}
