/*
 * Hosts the accommodation list screen. launch packs the search criteria into intent extras, and
 * onCreate reads them back through the companion's reader functions, each wrapped in a lazy field.
 * If the service code, the area ids or either date is missing, the activity closes before any
 * content is set. Otherwise the criteria and a set of remembered callbacks go to
 * AccommodationsScreen. Each callback opens another activity, passing along the result launcher
 * the screen supplies so that results return to the screen.
 */
package kr.co.belrato.waug.ota.accommodations.list

import feature.accommodation.list.AccommodationsScreen
import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.remember
import java.time.LocalDate
import kr.co.belrato.waug.ota.accommodations.areas.AccommodationAreasActivity
import kr.co.belrato.waug.ota.accommodations.calendar.AccommodationCalendarActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.accommodations.search.AccommodationSearchActivity
import kr.co.belrato.waug.ota.accommodations.fendeLin.AccommodationFendeLinActivity
import app.booking.util.ListCodec
import app.navigation.UrlRouter
import kr.co.belrato.waug.model.waus.WausFilterModel.OrderType as SortType
import waug.bases.extensions.setWaugContent as setThemedContent

/**
 * Every criterion sits in a lazy field, so its extra is parsed at most once, on first access; that
 * access must come after the intent is attached, as it does in onCreate.
 */
class AccommodationsActivity : AccommodationsListActivityBase() {

    /**
     * Returns the service code, or an empty string when the "code" extra is absent, which onCreate
     * treats as invalid.
     */
    fun code(): String = codeDeferred.value

    val codeDeferred = lazy { readCode(this@AccommodationsActivity) }

    fun areaIds(): ArrayList<*> = areaIdsDeferred.value

    val areaIdsDeferred = lazy { readAreaIds(this@AccommodationsActivity) }

    private fun checkInDate(): LocalDate? = checkInDeferred.value

    val checkInDeferred = lazy { readCheckInDate(this@AccommodationsActivity) }

    private fun checkOutDate(): LocalDate? = checkOutDeferred.value

    val checkOutDeferred = lazy { readCheckOutDate(this@AccommodationsActivity) }

    fun adultCount(): Int = adultCountDeferred.value

    val adultCountDeferred = lazy { readAdultCount(this@AccommodationsActivity) }

    fun children(): ArrayList<Int> = childrenDeferred.value

    val childrenDeferred = lazy { readChildren(this@AccommodationsActivity) }

    fun sortType(): SortType = sortTypeDeferred.value

    val sortTypeDeferred = lazy { readSortType(this@AccommodationsActivity) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = this
        val serviceCode = code()
        val areaIds = areaIds()
        val checkInDate = checkInDate()
        val checkOutDate = checkOutDate()

        // All four values are required by the screen. For example, launching with an empty areaIds
        // list yields an empty ArrayList here, so the activity finishes and returns without ever
        // calling setThemedContent.
        if (serviceCode.isEmpty() || areaIds.isEmpty() || checkInDate == null || checkOutDate == null) {
            finish()
            return
        }

        // The remaining criteria are read inside the content block. Because they come from lazy
        // fields, recomposition reuses the first parsed value instead of reading the intent again.
        setThemedContent {
            val adultCount = adultCount()
            val children = children()
            val sortType = sortType()

            // Keying remember on the activity keeps the same callback instances across
            // recompositions, so AccommodationsScreen is not handed new lambdas each time; they
            // are rebuilt only when the key changes.
            val onBack = remember(activity) { activity::finish }

            val onUrlClick: (String) -> Unit = remember(activity) { { openUrl(activity, it) } }

            // Also keyed on serviceCode, because the branch taken in openSearchOrAreas depends on
            // it.
            val onOpenSearch: (ResultLauncher<Intent>) -> Unit = remember(serviceCode, activity) {
                { launcher ->
                    openSearchOrAreas(serviceCode, activity, launcher)
                }
            }

            val onOpenCalendar: (ResultLauncher<Intent>, LocalDate, LocalDate) -> Unit = remember(activity) {
                { launcher, inDate, outDate ->
                    openCalendar(activity, launcher, inDate, outDate)
                }
            }

            val onOpenGuestInfo: (ResultLauncher<Intent>, Int, List<*>) -> Unit = remember(activity) {
                { launcher, count, guestChildren ->
                    openGuestInfo(activity, launcher, count, guestChildren)
                }
            }

            val onOpenDetail: (Long, LocalDate, LocalDate, Int, List<*>) -> Unit = remember(activity) {
                { accommodationId, inDate, outDate, count, guestChildren ->
                    openDetail(activity, accommodationId, inDate, outDate, count, guestChildren)
                }
            }

            AccommodationsScreen(
                serviceCode = serviceCode,
                areaIds = areaIds,
                checkInDate = checkInDate,
                checkOutDate = checkOutDate,
                adultCount = adultCount,
                childrenList = children,
                sortType = sortType,
                onBack = onBack,
                onUrlClick = onUrlClick,
                onOpenSearch = onOpenSearch,
                onOpenCalendar = onOpenCalendar,
                onOpenGuestInfo = onOpenGuestInfo,
                onOpenDetail = onOpenDetail,
            )
        }
    }

    companion object {

        /**
         * Starts the list with the given criteria; sortType defaults to POPULAR, which matches the
         * fallback in readSortType.
         */
        fun launch(
            context: Context,
            serviceCode: String,
            areaIds: List<*>,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            adultCount: Int,
            children: List<*>,
            sortType: SortType = SortType.POPULAR,
        ) {
            val intent = Intent(context, AccommodationsActivity::class.java)
            intent.putExtra("code", serviceCode)
            // Area ids and children are converted with ListCodec.toArrayList before being stored.
            // readAreaIds reads "areaIds" back as a serializable ArrayList, and readChildren reads
            // "children" as an integer ArrayList.
            intent.putExtra("areaIds", ListCodec.toArrayList(areaIds))
            // Dates and the sort type are stored as Serializable extras and read back with
            // getSerializableExtra.
            intent.putExtra("checkInDate", checkInDate)
            intent.putExtra("checkOutDate", checkOutDate)
            intent.putExtra("adultCount", adultCount)
            intent.putExtra("children", ListCodec.toArrayList(children))
            intent.putExtra("sortType", sortType)
            // Assignment replaces any other flags; NEW_TASK allows this to be started from a
            // context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun readCode(activity: AccommodationsActivity): String =
            activity.intent.getStringExtra("code").orEmpty()

        /**
         * Android 13 and later use the class-checked getSerializableExtra, and earlier versions
         * use the deprecated form with a safe cast. Either way, a missing or wrongly typed extra
         * becomes an empty list, which makes onCreate finish.
         */
        fun readAreaIds(activity: AccommodationsActivity): ArrayList<*> =
            ((if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                activity.intent.getSerializableExtra("areaIds", ArrayList::class.java)
            } else {
                @Suppress("DEPRECATION")
                activity.intent.getSerializableExtra("areaIds") as? ArrayList<*>
            }) ?: ArrayList<Any>())

        /**
         * Returns null when the extra is missing or is not a LocalDate. readCheckOutDate follows
         * the same pattern, and a null from either makes onCreate finish.
         */
        fun readCheckInDate(activity: AccommodationsActivity): LocalDate? =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                activity.intent.getSerializableExtra("checkInDate", LocalDate::class.java)
            } else {
                @Suppress("DEPRECATION")
                activity.intent.getSerializableExtra("checkInDate") as? LocalDate
            }

        fun readCheckOutDate(activity: AccommodationsActivity): LocalDate? =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                activity.intent.getSerializableExtra("checkOutDate", LocalDate::class.java)
            } else {
                @Suppress("DEPRECATION")
                activity.intent.getSerializableExtra("checkOutDate") as? LocalDate
            }

        /**
         * Falls back to 2 adults when "adultCount" is not in the intent.
         */
        fun readAdultCount(activity: AccommodationsActivity): Int =
            activity.intent.getIntExtra("adultCount", 2)

        /**
         * If the "children" extra is absent or cannot be read as an integer list, the result is an
         * empty list, meaning no children.
         */
        fun readChildren(activity: AccommodationsActivity): ArrayList<Int> =
            activity.intent.getIntegerArrayListExtra("children") ?: ArrayList()

        /**
         * Unlike the dates, a missing or unreadable sort type does not stop the activity: it
         * becomes POPULAR.
         */
        fun readSortType(activity: AccommodationsActivity): SortType =
            (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                activity.intent.getSerializableExtra("sortType", SortType::class.java)
            } else {
                @Suppress("DEPRECATION")
                activity.intent.getSerializableExtra("sortType") as? SortType
            }) ?: SortType.POPULAR

        /**
         * Hands URL handling to the shared UrlRouter instance, with this activity as the context.
         */
        private fun openUrl(activity: AccommodationsActivity, url: String) {
            UrlRouter.instance.routeUrl(activity, url)
        }

        /**
         * The launcher comes from the screen, so whichever activity opens here delivers its result
         * to the callback the screen registered.
         */
        private fun openSearchOrAreas(
            serviceCode: String,
            activity: AccommodationsActivity,
            launcher: ResultLauncher<Intent>,
        ) {
            // Camping/glamping goes straight to search; other services pick an area first.
            if (serviceCode == "camping_glamping") {
                AccommodationSearchActivity.launch(activity, launcher, serviceCode)
            } else {
                AccommodationAreasActivity.start(activity, launcher, serviceCode)
            }
        }

        private fun openCalendar(
            activity: AccommodationsActivity,
            launcher: ResultLauncher<Intent>,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
        ) {
            AccommodationCalendarActivity.start(activity, launcher, checkInDate, checkOutDate)
        }

        private fun openGuestInfo(
            activity: AccommodationsActivity,
            launcher: ResultLauncher<Intent>,
            adultCount: Int,
            children: List<*>,
        ) {
            // The screen passes children as List<*>, and filterIsInstance<Int>() keeps only the
            // Int entries. For example, [3, null, 7] becomes [3, 7] before the guest picker is
            // launched.
            AccommodationFendeLinActivity.launch(activity, launcher, adultCount, children.filterIsInstance<Int>())
        }

        private fun openDetail(
            activity: AccommodationsActivity,
            accommodationId: Long,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            adultCount: Int,
            children: List<*>,
        ) {
            // Opens the detail page directly rather than through a launcher, so no result comes
            // back. Children are narrowed to Int the same way as in openGuestInfo.
            AccommodationDetailActivity.start(
                activity,
                accommodationId,
                checkInDate,
                checkOutDate,
                adultCount,
                children.filterIsInstance<Int>(),
            )
        }
    }
}
