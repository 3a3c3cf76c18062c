package kr.co.belrato.waug.model.remoteConfig

import android.content.Context

import java.time.LocalDate

import settings2.AppPreferences

class RenbevanMainPopupModel {
    var enable = false
    var imageUrl = ""
    var linkUrl = ""
    
    fun isShowPopup(context: Context): Boolean {
        // 알럿 활성화 여부 값을 체크
        if (!enable) return false

        // 이미지가 없을 경우
        if (imageUrl.isEmpty()) return false

        // 이전 팝업 닫은 날짜 이후인지 체크 (날짜가 없을 경우 어제 날짜 기준)
        val now = LocalDate.now()
        val closePopupDate = if (AppPreferences.getInstance(context).getRenbevanPopupClosedDate().isNotEmpty()) {
            // A stored value not in ISO date form makes LocalDate.parse throw.
            LocalDate.parse(AppPreferences.getInstance(context).getRenbevanPopupClosedDate())
        } else {
            LocalDate.now().minusDays(1)
        }
        // Strictly after, so a popup closed today stays hidden for the rest of today.
        return now.isAfter(closePopupDate)
    }
}
