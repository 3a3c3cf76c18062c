/*
 * Decides whether the remotely configured main popup should be shown. It checks the enable flag,
 * the image URL, a start-to-end window parsed from strings, and a last-shown date kept in
 * AppPreferences. When the stored popup id differs from id, it stores the new id and clears the
 * shown date, so a changed popup is eligible again the same day.
 */
package kr.co.belrato.waug.model.remoteConfig

import android.content.Context
import java.time.LocalDate
import java.time.LocalDateTime
import settings2.AppPreferences

class WaugMainPopupModel {
    var id: Long = 0

    var enable: Boolean = false

    var imageUrl: String = ""

    var link: String = ""
        set(newValue) {
            field = newValue
        }

    var endDateTime: String = ""
        set(newValue) {
            field = newValue
        }

    private val endLocalDateTime: LocalDateTime
        get() {
            return try {
                LocalDateTime.parse(endDateTime)
            } catch (e: Exception) {
                LocalDateTime.now()
            }
        }

    var startDateTime: String = ""
        set(newValue) {
            field = newValue
        }

    /**
     * Reparsed on each read. An unparsable start falls back to a now taken after isShowPopup's own
     * time, so isBefore fails and the popup is hidden.
     */
    private val startLocalDateTime: LocalDateTime
        get() {
            return try {
                LocalDateTime.parse(startDateTime)
            } catch (e: Exception) {
                LocalDateTime.now()
            }
        }

    fun isShowPopup(context: Context): Boolean {
        if (!enable)
            return false

        if (imageUrl.isEmpty())
            return false

        // 팝업 데이터가 다르면 다시 팝업 보이기
        if (AppPreferences.getInstance(context).loadMainPopupId() != id) {
            AppPreferences.getInstance(context).saveMainPopupId(id)
            AppPreferences.getInstance(context).saveMainPopupShownDate("")
        }

        val time = LocalDateTime.now()
        val enableTime = startLocalDateTime.isBefore(time) && endLocalDateTime.isAfter(time)
        val today = LocalDate.now()
        // An empty stored date counts as yesterday, so it passes today.isAfter. A date stored as
        // today blocks the popup until tomorrow.
        val last = AppPreferences.getInstance(context).loadMainPopupShownDate().let {
            if (it.isNotEmpty())
                LocalDate.parse(it)
            else
                LocalDate.now().minusDays(1)
        }
        return today.isAfter(last) && (enableTime) && (imageUrl.isNotEmpty())
    }
}
