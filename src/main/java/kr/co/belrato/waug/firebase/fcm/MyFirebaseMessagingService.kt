/*
 * Turns incoming FCM messages into system notifications that open a matching screen when tapped.
 * onMessageReceived sends messages from the notice topic for the device language to
 * sendNotificationByFirebase, and any other message with a non-empty data map to
 * sendNotificationByWaug. Both read a title, message, image and url. A non-empty url goes through
 * LinkUtil in handleUrlLink; otherwise an action string is mapped to an Intent by createIntent.
 * Every path ends in sendNotification, which wraps the Intent in a PendingIntent, loads the
 * optional image off the main thread, and then posts through notification.
 */
package kr.co.belrato.waug.firebase.fcm

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.navigation3.TabItem

import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.AreaActivity
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.magazine.MagazineActivity
import kr.co.belrato.waug.magazine.MagazineListActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.mypage.cart.CartListActivity
import kr.co.belrato.waug.main.mypage.coupon.MyPageCouponActivity
import kr.co.belrato.waug.main.mypage.order.ActivityOrderActivity
import kr.co.belrato.waug.main.mypage.order.detail.ActivityOrderDetailActivity
import kr.co.belrato.waug.main.mypage.profile.ProfileActivity
import kr.co.belrato.waug.main.mypage.reviews.MyReviewsActivity
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import kr.co.belrato.waug.theme.ThemeDetailActivity
import kr.co.belrato.waug.util.LinkUtil
import kr.co.belrato.waug.webview.WebViewActivity

/**
 *@description : FirebaseMessagingService
 **/
@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Builds an id from minutes, seconds and one digit of fraction of a second, e.g. 12:34:56.789
     * gives "34567", so 34567. Leading zeros vanish in toInt ("05071" becomes 5071), so values
     * stay within 0..59599. Ids repeat every hour, and two messages within the same tenth of a
     * second get the same id, so the later notification replaces the earlier one.
     */
    private fun createNotiId(): Int {
        val sdf = DateTimeFormatter.ofPattern("mmssS")
        val strNow: String = sdf.format(LocalDateTime.now())
        return strNow.toInt()
    }

    /**
     * Picks the data key that holds the index for a given action, then parses it. Review, qna and
     * good all read the goods key, magazinelist reads the area key, and my_reviews reads "type".
     * Any other action returns null without looking at the data. A missing key also gives null,
     * but a value that is not a whole number makes toLong throw NumberFormatException.
     */
    private fun getIdxByWaug(action: String, data: Map<String, String>): Long? {
        val key = when (action) {
            ACTION_TICKET -> TICKET_IDX
            ACTION_REVIEW, ACTION_QNA, ACTION_GOODS -> GOODS_IDX
            ACTION_MAGAZINE -> MAGAZINE_IDX
            ACTION_THEME -> THEME_IDX
            ACTION_AREA -> AREA_IDX
            ACTION_MAGAZINE_LIST -> AREA_IDX
            ACTION_EVENT -> EVENT_IDX
            ACTION_MY_REVIEWS -> TYPE_IDX
            else -> return null
        }
        return data[key]?.toLong()
    }

    /**
     * Lets LinkUtil classify the url. Whichever of its three outcomes runs builds an Intent and
     * passes it to sendNotification with the same title, message and image, so exactly one
     * notification is posted per callback LinkUtil invokes.
     */
    private fun handleUrlLink(title: String, message: String, imageUrl: String, url: String) {
        LinkUtil.handleUriLink(applicationContext, Uri.parse(url), object : LinkUtil.UriLinkCallback() {
            override fun onCouponCode(code: String) {
                // The coupon code is appended as the raw value of the codes query parameter on the
                // app's own deep-link scheme and coupon host, both read from string resources.
                val uri = "${getString(R.string.deeplink_scheme)}://${getString(R.string.deeplink_coupon_host)}?codes=$code".toUri()
                val intentNotification = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = uri
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                sendNotification(title, message, imageUrl, intentNotification)
            }

            override fun onUnhandledUrl(url: String) {
                // A url LinkUtil does not handle opens in the in-app WebViewActivity under the
                // "url" extra.
                val intentNotification = Intent(applicationContext, WebViewActivity::class.java).apply {
                    putExtra("url", url)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                sendNotification(title, message, imageUrl, intentNotification)
            }
        }) { resolvedUrl ->
            val intentNotification = Intent().apply {
                // A url LinkUtil resolves opens through ACTION_VIEW, so whatever activity matches
                // that uri handles the tap.
                action = Intent.ACTION_VIEW
                data = resolvedUrl.toUri()
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            sendNotification(title, message, imageUrl, intentNotification)
        }
    }

    /**
     * 푸시 띄우기
     *
     * @param id 알림 ID
     * @param pendingIntent 이동할 화면
     */
    fun notification(id: Int, pendingIntent: PendingIntent?, title: String?, message: String?, bitmap: Bitmap? = null) {
        // The channel id comes from resources, so the same channel is used for every notification
        // this service posts.
        val channelId = getString(R.string.noti_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
            setColor(ContextCompat.getColor(this@MyFirebaseMessagingService, R.color.noti_color))
            setSmallIcon(R.drawable.ic_noti)
            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setContentTitle(title)
            setContentText(message)
            // BigTextStyle lets long messages expand. When a bitmap is present, the block below
            // replaces this style.
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setContentIntent(pendingIntent)
        }
        bitmap?.let {
            // With an image, the message moves into the picture style's summary text, so the body
            // still shows when the notification is expanded.
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it).setSummaryText(message))
        }
        val notificationManager = NotificationManagerCompat.from(this)
        // Posting with an id that is still shown updates that notification instead of adding a new
        // one.
        notificationManager.notify(id, notificationBuilder.build())
    }

    /**
     * 이미지 주소가 있으면 이미지를 내려받아 함께 푸시를 띄운다.
     */
    private fun sendNotification(title: String, message: String, imageUrl: String, intent: Intent) {
        // The same id serves as both the notification id and the PendingIntent request code.
        // PendingIntents are matched by request code and intent, not by extras, so a distinct code
        // keeps each notification's extras separate.
        val id = createNotiId()
        // Stamps the moment the notification was built into the Intent as the "date" extra, in
        // epoch milliseconds.
        intent.putExtra("date", System.currentTimeMillis())
        // FLAG_IMMUTABLE means the Intent's extras cannot be changed by whoever fires the
        // PendingIntent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE)
        // The coroutine runs on Main and is not awaited, so the caller returns right away while
        // the image load continues.
        CoroutineScope(Dispatchers.Main).launch {
            // With no image url, the text-only notification is posted at once and the download is
            // skipped.
            if (imageUrl.isEmpty()) {
                notification(id, pendingIntent, title, message)
                return@launch
            }
            val newImage = withContext(Dispatchers.IO) {
                // Glide's submit returns a future for a 144x144 bitmap. Blocking on it is why this
                // block runs on Dispatchers.IO.
                val futureTarget: FutureTarget<Bitmap> = Glide.with(this@MyFirebaseMessagingService)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(RequestOptions())
                    .submit(144, 144)
                // Any load failure yields null, so the notification below falls back to the text
                // style instead of being dropped.
                return@withContext try {
                    futureTarget.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } finally {
                    // Clearing in finally releases the Glide target whether get succeeded or
                    // threw.
                    Glide.with(this@MyFirebaseMessagingService).clear(futureTarget)
                }
            }
            notification(id, pendingIntent, title, message, newImage)
        }
    }

    /**
     * Notice-topic path. It needs the notification payload's title and body and silently drops the
     * message if either is null. The image comes from the notification payload, while url, action
     * and idx come from the data map.
     */
    private fun sendNotificationByFirebase(message: RemoteMessage) {
        val title = message.notification?.title ?: return
        val body = message.notification?.body ?: return
        val imageUrl = message.notification?.imageUrl?.toString() ?: ""
        val url = message.data["url"] ?: ""
        if (url.isEmpty()) {
            val action = message.data[KEY_ACTION] ?: ""
            // Here the index always comes from the generic "idx" key, unlike the data-only path,
            // which picks a key per action.
            val idx = message.data[KEY_IDX]?.toLong()
            sendNotification(title, body, imageUrl, createIntent(this, action, idx, message.data))
        } else {
            handleUrlLink(
                title = title,
                message = body,
                imageUrl = imageUrl,
                url = url
            )
        }
    }

    /**
     * Data-only path. title and message are required keys, while image and url default to empty.
     */
    private fun sendNotificationByWaug(data: Map<String, String>) {
        val title = data["title"] ?: return
        val message = data["message"] ?: return
        val imageUrl = data["image"] ?: ""
        val url = data["url"] ?: ""
        if (url.isEmpty()) {
            val action = data[KEY_ACTION] ?: ""
            // The index key depends on the action. An action getIdxByWaug does not list gives
            // null, and createIntent then relies on additionalData or on no index at all.
            val idx: Long? = getIdxByWaug(action, data)
            sendNotification(title, message, imageUrl, createIntent(this, action, idx, data))
        } else {
            handleUrlLink(
                title = title,
                message = message,
                imageUrl = imageUrl,
                url = url
            )
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // fcm data JSON
        val from = remoteMessage.from
        // Accepts "/topics/android-notice-<language>" and the same name with "-test" appended. For
        // a Korean locale these are "/topics/android-notice-ko" and
        // "/topics/android-notice-ko-test". Notices for other languages are not shown by this
        // branch.
        if (from == "$FROM_NOTICE-${Locale.getDefault().language}" || from == "$FROM_NOTICE-${Locale.getDefault().language}-$PATH_TEST") {
            sendNotificationByFirebase(remoteMessage)
        } else {
            val remoteDataPayload = remoteMessage.data
            // A message that matches neither topic and has an empty data map is ignored.
            if (remoteDataPayload.isNotEmpty()) {
                sendNotificationByWaug(remoteDataPayload)
            }
        }
    }

    companion object {
        /**
         * FROM_NOTICE is built from this topic name, so changing it changes which senders
         * onMessageReceived treats as notices.
         */
        const val TOPIC_NOTICE = "android-notice"

        // 공지사항의 topic
        private const val FROM_NOTICE = "/topics/$TOPIC_NOTICE"

        // FCM의 request Code
        private const val REQUEST_FCM = 8301

        // fcm 링크로 액션 분리를 위한 키값
        const val KEY_ACTION = "action"

        /**
         * Read only on the notice-topic path.
         */
        const val KEY_IDX = "idx"

        const val KEY_URL = "url"

        /**
         * Parsed with String.toBoolean, so only "true", in any case, opens the voucher. Any other
         * value passes false.
         */
        const val KEY_IS_OPEN_VOUCHER = "is_open_voucher"

        // fcm 링크로 받아온 것 중에 매거진의 인덱스와 같이 따라다니는 키값
        private const val MAGAZINE_IDX = "magazine_idx"

        // fcm 링크로 받아온 것 중에 테마의 인덱스와 같이 따라다니는 키값
        private const val THEME_IDX = "theme_idx"

        // fcm 링크로 받아온 것 중에 area의 인덱스와 같이 따라다니는 키값
        private const val AREA_IDX = "area_idx"

        // fcm 링크로 받아온 것 중에 event의 인덱스와 같이 따라다니는 키값
        private const val EVENT_IDX = "banner_idx"

        private const val TICKET_IDX = "ticket_idx"

        // fcm 링크로 받아온 것 중에 타입을 구분짓기 위한 키값
        const val TYPE_IDX = "type"

        /**
         * The stored key is "good_idx", singular, matching ACTION_GOODS = "good".
         */
        private const val GOODS_IDX = "good_idx"

        private const val ACTION_GOODS = "good"

        private const val ACTION_QNA = "qna"

        private const val ACTION_REVIEW = "review"

        private const val ACTION_MY_REVIEWS = "my_reviews"

        private const val ACTION_MAGAZINE = "magazine"

        private const val ACTION_MAGAZINE_LIST = "magazinelist"

        private const val ACTION_THEME = "theme"

        private const val ACTION_AREA = "area"

        private const val ACTION_EVENT = "event"

        private const val ACTION_TICKET = "ticket"

        private const val TOPICS = "/topics"

        private const val PATH_ANDROID = "android"

        private const val PATH_NOTICE = "notice"

        /**
         * Suffix for the test variant of the notice topic accepted in onMessageReceived.
         */
        const val PATH_TEST = "test"

        /**
         * These actions carry no index in getIdxByWaug. createIntent routes them using only
         * additionalData or a fixed target.
         */
        private const val ACTION_CART = "cart"
        private const val ACTION_WISH_LIST = "wish_list"
        private const val ACTION_VOUCHER = "voucher"
        private const val ACTION_COUPONS = "coupons"
        private const val ACTION_USER_INFO = "user_info"
        private const val ACTION_ORDER_LIST = "order_list"
        private const val ACTION_WAUS_BOOKING = "waus_booking"

        /**
         * Optional keys read from the payload by createIntent to add extras for area, event and
         * booking screens.
         */
        const val KEY_CATEGORY_ID = "category_id"
        const val KEY_BANNER_CODE = "banner_code"
        const val KEY_BOOKING_NUM = "booking_num"

        /**
         * Maps an action to the Intent for the screen it opens. A null, empty or unknown action
         * falls through to MainActivity. Each branch sets FLAG_ACTIVITY_NEW_TASK, and the branches
         * that open MainActivity also clear down to its existing instance.
         */
        fun createIntent(context: Context, action: String?, idx: Long? = null, additionalData: Map<String, String>): Intent {
            return when (action) {
                ACTION_REVIEW, ACTION_QNA, ACTION_GOODS -> {
                    Intent(context, GoodsDetailActivity::class.java).apply {
                        // 푸시는 상품으로 이동하면 바로 idx 받아왔음
                        putExtra("goodsIdx", idx)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_TICKET -> {
                    // Opens the order detail keyed by ticket index. The voucher flag is only put
                    // in when the payload contains it.
                    Intent(context, ActivityOrderDetailActivity::class.java).apply {
                        putExtra("ticket_idx", idx)
                        additionalData[KEY_IS_OPEN_VOUCHER]?.let {
                            putExtra(KEY_IS_OPEN_VOUCHER, it.toBoolean())
                        }
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_WAUS_BOOKING -> {
                    // With a booking number, the booking detail opens with it as a String. Without
                    // one, the user lands on MainActivity instead.
                    additionalData[KEY_BOOKING_NUM]?.let {
                        Intent(context, WausBookingDetailActivity::class.java).apply {
                            putExtra("bookingNumber", it)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                        ?: Intent(context, MainActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK) }
                }
                ACTION_MY_REVIEWS -> {
                    Intent(context, MyReviewsActivity::class.java).apply {
                        // A non-null idx wins. On the data-only path idx was already parsed from
                        // "type", so the fallback to "type" below only changes the result on the
                        // notice-topic path, where idx came from "idx".
                        idx?.let {
                            putExtra("type", it)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        } ?: run {
                            additionalData["type"]?.let {
                                putExtra("type", it.toLong())
                            }
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                }
                ACTION_MAGAZINE -> {
                    Intent(context, MagazineActivity::class.java).apply {
                        putExtra("magazineIdx", idx)
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MagazineActivity at the top
                        // of the stack instead of stacking a second one.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_AREA -> {
                    Intent(context, AreaActivity::class.java).apply {
                        // 푸시는 ARE로 이동하면 바로 idx 받아왔음
                        putExtra("areaIdx", idx)
                        // category_id is optional and must parse as a Long when present.
                        additionalData[KEY_CATEGORY_ID]?.let {
                            putExtra("categoryId", it.toLong())
                        }
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_CART -> {
                    Intent(context, CartListActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_WISH_LIST -> {
                    Intent(context, MainActivity::class.java).apply {
                        // MainActivity receives the tab label as screenRoute to pick which tab to
                        // show, here the collection tab.
                        putExtra("screenRoute", TabItem.CollectionTab.label)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_EVENT -> {
                    Intent(context, WebViewActivity::class.java).apply {
                        // A non-empty banner_code takes precedence. An absent or empty code falls
                        // back to the numeric bannerIdx extra.
                        additionalData[KEY_BANNER_CODE]?.takeIf { it.isNotEmpty() }?.let {
                            putExtra("bannerCode", it)
                        } ?: putExtra("bannerIdx", idx)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_THEME -> {
                    Intent(context, ThemeDetailActivity::class.java).apply {
                        putExtra("themeIdx", idx)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_USER_INFO -> {
                    Intent(context, ProfileActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_MAGAZINE_LIST -> {
                    Intent(context, MagazineListActivity::class.java).apply {
                        // The magazine list reuses the area index, since getIdxByWaug reads
                        // area_idx for magazinelist, and passes it as "areaIdx".
                        putExtra("areaIdx", idx)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_VOUCHER -> {
                    Intent(context, MainActivity::class.java).apply {
                        // Voucher pushes land on MainActivity's trip tab.
                        putExtra("screenRoute", TabItem.MyTripTab.label)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_ORDER_LIST -> {
                    Intent(context, ActivityOrderActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                ACTION_COUPONS -> {
                    Intent(context, MyPageCouponActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                else -> {
                    // Default target for unknown or missing actions, reusing an existing
                    // MainActivity if it is on top.
                    Intent(context, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
            }
        }
    }
}
