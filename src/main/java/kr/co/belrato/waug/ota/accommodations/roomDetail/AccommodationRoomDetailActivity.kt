/*
 * Opens a room detail screen from intent extras that the companion's start method writes, then
 * hands navigation back out through callbacks. start packs the accommodation, room, agency, price
 * id, stay dates and guest counts under fixed keys. onCreate reads them back under the same keys
 * and finishes at once if a required one is missing; otherwise it sets the Compose content. The
 * screen starts no activities itself: each callback it gets routes to a private method here, and
 * where a result is expected the screen passes in its own ActivityResultLauncher.
 */
package kr.co.belrato.waug.ota.accommodations.roomDetail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import channel.ChannelBootstrap
import waug.bases.extensions.setWaugContent as setBaseContent
import java.time.LocalDate
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.ota.accommodations.calendar.AccommodationCalendarActivity
import kr.co.belrato.waug.ota.accommodations.fendeLin.AccommodationFendeLinActivity
import kr.co.belrato.waug.payment.renleVel.RenleVelActivity
import kr.co.belrato.waug.reviews.images.ImagesActivity
import app.roomdetail.AccommodationRoomDetailScreen
import app.booking.util.ListCodec
import app.booking.util.toast

/**
 * Accommodation 객실 상세 Activity (Compose 기반)
 */
class AccommodationRoomDetailActivity : AccommodationsRoomDetailActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intent에서 파라미터 추출
        val accommodationId = intent.getLongExtra(EXTRA_ACCOMMODATION_ID, -1)
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, -1)
        val agencyId = intent.getIntExtra(EXTRA_AGENCY_ID, -1)
        val agentPriceId = intent.getStringExtra(EXTRA_AGENT_PRICE_ID)
        // The typed getSerializableExtra overload exists only from API 33. Older devices use the
        // deprecated untyped call with a safe cast, so a value of another type yields null instead
        // of throwing.
        val checkInDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_CHECK_IN_DATE, LocalDate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_CHECK_IN_DATE) as? LocalDate
        }
        val checkOutDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_CHECK_OUT_DATE, LocalDate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_CHECK_OUT_DATE) as? LocalDate
        }
        // Guest values are optional: a missing adult count becomes 2 and missing children an empty
        // list, and neither is validated below.
        val adultCount = intent.getIntExtra(EXTRA_ADULT_COUNT, 2)
        val children = intent.getIntegerArrayListExtra(EXTRA_CHILDREN) ?: arrayListOf()

        // 필수 파라미터 검증
        if (accommodationId == -1L || roomId == -1L || agencyId == -1 || agentPriceId == null || checkInDate == null || checkOutDate == null) {
            finish()
            return
        }

        setBaseContent {
            // Each lambda only forwards to a private method of this activity. The launchers for
            // the calendar, guest and phone flows come from the screen, so those results go back
            // to the screen rather than to this activity.
            AccommodationRoomDetailScreen(
                accommodationId = accommodationId,
                roomId = roomId,
                agencyId = agencyId,
                agentPriceId = agentPriceId,
                checkInDate = checkInDate,
                checkOutDate = checkOutDate,
                adultCount = adultCount,
                children = children,
                onBack = { finishActivity() },
                openAuthMain = { requestCode -> openAuthMain(requestCode) },
                showToast = { message -> showToast(message) },
                openImages = { images -> openImages(images) },
                openCalendar = { launcher, checkIn, checkOut -> openCalendar(launcher, checkIn, checkOut) },
                openSelectGuest = { launcher, adults, childList -> openFendeLin(launcher, adults, childList) },
                openVerifyPhone = { launcher -> showVerifyPhone(launcher) },
                openSupport = { openSupport() },
                openRenleVel = { bookingNumber -> openRenleVel(bookingNumber) },
            )
        }
    }

    private fun finishActivity() {
        finish()
    }

    private fun showToast(message: String) {
        this.toast(message)
    }

    private fun showVerifyPhone(launcher: ActivityResultLauncher<Intent>) {
        VerifyPhoneNumberActivity.launch(this, launcher)
    }

    private fun openSupport() {
        ChannelBootstrap.showMessengerAfterDelay(this)
    }

    private fun openRenleVel(bookingNumber: String) {
        RenleVelActivity.start(this, bookingNumber)
    }

    private fun openAuthMain(requestCode: Int) {
        AuthMainActivity.start(this, requestCode)
    }

    private fun openImages(images: List<String>) {
        // The callback supplies only the image list, so the third argument is fixed at 0.
        ImagesActivity.start(this, images, 0)
    }

    private fun openCalendar(
        launcher: ActivityResultLauncher<Intent>,
        checkInDate: LocalDate,
        checkOutDate: LocalDate
    ) {
        AccommodationCalendarActivity.start(this, launcher, checkInDate, checkOutDate)
    }

    private fun openFendeLin(
        launcher: ActivityResultLauncher<Intent>,
        adultCount: Int,
        children: List<Int>
    ) {
        AccommodationFendeLinActivity.launch(this, launcher, adultCount, children)
    }

    companion object {
        /**
         * These keys are shared by start and onCreate; renaming one on only one side makes
         * onCreate treat that value as missing.
         */
        private const val EXTRA_ACCOMMODATION_ID = "accommodationId"
        private const val EXTRA_ROOM_ID = "roomId"
        private const val EXTRA_AGENCY_ID = "agencyId"
        private const val EXTRA_AGENT_PRICE_ID = "agentPriceId"
        private const val EXTRA_CHECK_IN_DATE = "checkInDate"
        private const val EXTRA_CHECK_OUT_DATE = "checkOutDate"
        private const val EXTRA_ADULT_COUNT = "adultCount"
        private const val EXTRA_CHILDREN = "children"

        /**
         * AccommodationRoomDetailActivity를 시작하기 위한 메소드
         *
         * @param context 컨텍스트
         * @param accommodationId 숙소 ID
         * @param roomId 객실 ID
         * @param agencyId 에이전시 ID
         * @param agentPriceId 에이전트 가격 ID
         * @param checkInDate 체크인 날짜
         * @param checkOutDate 체크아웃 날짜
         * @param adultCount 성인 수
         * @param children 어린이 목록
         */
        fun start(
            context: Context,
            accommodationId: Long,
            roomId: Long,
            agencyId: Int,
            agentPriceId: String,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            adultCount: Int,
            children: List<Int>
        ) {
            val intent = Intent(context, AccommodationRoomDetailActivity::class.java)
            intent.putExtra(EXTRA_ACCOMMODATION_ID, accommodationId)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            intent.putExtra(EXTRA_AGENCY_ID, agencyId)
            intent.putExtra(EXTRA_AGENT_PRICE_ID, agentPriceId)
            intent.putExtra(EXTRA_CHECK_IN_DATE, checkInDate)
            intent.putExtra(EXTRA_CHECK_OUT_DATE, checkOutDate)
            intent.putExtra(EXTRA_ADULT_COUNT, adultCount)
            // onCreate reads this key with getIntegerArrayListExtra, so the value stored here must
            // be an Integer ArrayList, or children arrives as an empty list.
            intent.putExtra(EXTRA_CHILDREN, ListCodec.toArrayList(children))
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, which lets callers pass any context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
