/*
 * Converts a magazine detail DTO into the view data for the magazine detail screen.
 * toMagazineDetail fills the header fields and picks the image. It formats strings through the
 * given Context and hands the activity and accommodation sections to the two helpers above it.
 * Each helper copies its section's isDisplayUrl and appUrl into isShowMore and link, and maps each
 * item with a Context.
 */
package magazine.mapper

import android.content.Context
import app.accommodation.ui.toListItem
import app.booking.util.formatDecimal
import app.booking.util.withInsideParams
import util.withYenSign
import app.goods.mapping.toMarker
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.model.dto.magezines.MagazineDetailDTO
import magazine.detail.MagazineDetailViewData
import magazine.detail.MagazineDetailViewData.MagazineDetailAccommodationsViewData
import magazine.detail.MagazineDetailViewData.MagazineDetailActivitiesViewData
import magazine.resources.MagazineStrings

fun MagazineDetailDTO.AccommodationSectionDTO.toAccommodationSection(
    context: Context
): MagazineDetailAccommodationsViewData {

    // Accommodations are mapped without price and then filtered by comparing the formatted
    // salePrice string with a yen-formatted zero. The match only works if toListItem formats
    // prices the same way. Items whose price or salePrice is null compare unequal and are kept.
    val list = accommodations
        .map { accommodation ->
            accommodation
                .toListItem(
                    context = context,
                    usePrice = false
                )
        }
        .filterNot {
            // 판매 가격이 0인 숙소는 제외
            it.price?.salePrice == withYenSign(0.toDouble().formatDecimal())
        }

    return MagazineDetailAccommodationsViewData(
        isShowMore = isDisplayUrl,
        link = appUrl,
        goods = list
    )
}

fun MagazineDetailDTO.TalmeLiaDTO.toTalmeLia(
    context: Context
): MagazineDetailActivitiesViewData {

    return MagazineDetailActivitiesViewData(
        isShowMore = isDisplayUrl,
        link = appUrl,
        goods = activities.map { activity ->
            activity.toMarker(
                context = context
            )
        }
    )
}

/** 메거진 데이터 ViewData 로 변환하는 메서드 */
fun MagazineDetailDTO.toMagazineDetail(
    context: Context
): MagazineDetailViewData {
    // Both dates are formatted as yyyy.MM.dd. modDate ends up null when the DTO has none, as well
    // as when it equals regDate.
    return MagazineDetailViewData(
        areaId = areaBase.areaId,
        areaName = areaBase.title,
        image = if (magazineImages.isNotEmpty()){
            // The first magazine image takes priority, and titleImg is used only when
            // magazineImages is empty.
            magazineImages.first().withInsideParams()
        } else {
            titleImg.withInsideParams()
        },
        title = title,
        subTitle = subTitle,
        writer = context.getString(
            MagazineStrings.editorNameFormat,
            editorName
        ),
        contents = content,
        buttonText = context.getString(
            MagazineStrings.areaTitleFormat,
            areaBase.title
        ),
        sectionTitle = sectionTitle,
        activities = talmeLia.toTalmeLia(
            context = context
        ),
        accommodations = accommodationSection.toAccommodationSection(
            context = context
        ),
        regDate = regDate.format(
            DateTimeFormatter.ofPattern(
                "yyyy.MM.dd"
            )
        ),
        modDate = modDate?.takeIf {
            // 수정일이 등록일과 같으면 표시 필요 없음.
            it != regDate
        }?.format(
            DateTimeFormatter.ofPattern(
                "yyyy.MM.dd"
            )
        )
    )
}
