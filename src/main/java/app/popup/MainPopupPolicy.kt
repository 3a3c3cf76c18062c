/*
 * Decides whether the remote-configured main popup shows: it must be enabled, have an image URL,
 * and today must fall strictly after the stored next-show date.
 */
package app.popup

import android.content.Context
import java.time.LocalDate
import kr.co.belrato.core.model.firebase.remoteConfig.renbevan.RenbevanMainPopupDTO
import settings2.AppPreferences

fun RenbevanMainPopupDTO.shouldShowPopup(
    context: Context,
): Boolean {
    if (!enable) return false
    if (imageUrl.isEmpty()) return false

    // Default to minusDays(1) so first-time users see the popup.
    return LocalDate.now().isAfter(
        if (AppPreferences.factory.create(context).renbevanMainPopupNextDate.isNotEmpty()) {
            // The stored text must be an ISO yyyy-MM-dd date, or parse throws; if it equals today,
            // isAfter is false and the popup waits until tomorrow.
            LocalDate.parse(AppPreferences.factory.create(context).renbevanMainPopupNextDate)
        } else {
            LocalDate.now().minusDays(1)
        }
    )
}
