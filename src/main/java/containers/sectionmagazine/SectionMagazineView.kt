/*
 * Renders one magazine section, with the layout chosen from the device posture. On Compact screens
 * the header sits above the contents in a full-width column. On Medium screens the header is a
 * fixed-width block beside the contents in a row. Both branches wrap every click so the caller's
 * handler runs first, and sendEventClickMagazineSectionItem then gets the section id and title.
 */
package containers.sectionmagazine

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.magazine.SectionMagazineContentsView as SectionMagazineContentsBody
import section.magazine.SectionMagazineHeader
import app.magazine.section.SectionMagazineViewData
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Callers need not report clicks themselves, because every link, activity and accommodation click
 * already triggers sendEventClickMagazineSectionItem here.
 */
@Composable
fun SectionMagazineView(
    modifier: Modifier = Modifier,
    viewData: SectionMagazineViewData,
    openSeeDetailLink: (String) -> Unit,
    onClickActivityItem: (Long) -> Unit,
    onClickAccommodationItem: (Long) -> Unit,
    sendEventClickMagazineSectionItem: (sectionId: String, sectionName: String) -> Unit
) {
    when (rememberDevicePosture()) {
        SizeClass.Compact -> {
            // The 16dp spacing separates the header from the contents. Padding of 30dp on top and
            // 22dp below frames the section.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp, bottom = 22.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The header appears only when viewData.media is non-null. Without media, the link
                // is not shown either, and the contents start directly under the top padding.
                viewData.media?.let { media ->
                    SectionMagazineHeader(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        mediaViewData = media,
                        link = viewData.link,
                        openSeeDetailLink = { handleUrl: String ->
                            openSeeDetailLink(handleUrl)
                            sendEventClickMagazineSectionItem(
                                viewData.sectionId,
                                viewData.title
                            )
                        },
                    )
                }
                // The wrappers forward the clicked id unchanged, but the event carries only the
                // section's id and title, never which item was clicked.
                SectionMagazineContentsBody(
                    viewData = viewData,
                    onClickActivityItem = {
                        onClickActivityItem(it)
                        sendEventClickMagazineSectionItem(
                            viewData.sectionId,
                            viewData.title
                        )
                    },
                    onClickAccommodationItem = {
                        onClickAccommodationItem(it)
                        sendEventClickMagazineSectionItem(
                            viewData.sectionId,
                            viewData.title
                        )
                    },
                )
            }
        }

        SizeClass.Medium -> {
            // Unlike the Compact column, this row is not stretched to full width and pads only
            // vertically. Side insets therefore come from the header's own padding.
            Row(
                modifier = modifier.padding(vertical = 30.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Padding is applied before width, so the header's total footprint is 16 + 300 +
                // 16 = 332dp, and the contents get what remains of the row.
                viewData.media?.let { media ->
                    SectionMagazineHeader(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .width(300.dp),
                        mediaViewData = media,
                        link = viewData.link,
                        openSeeDetailLink = { handleUrl: String ->
                            openSeeDetailLink(handleUrl)
                            sendEventClickMagazineSectionItem(
                                viewData.sectionId,
                                viewData.title
                            )
                        },
                    )
                }
                // With a bare Modifier, the caller's modifier reaches only the outer Row, not the
                // contents.
                SectionMagazineContentsBody(
                    modifier = Modifier,
                    viewData = viewData,
                    onClickActivityItem = {
                        onClickActivityItem(it)
                        sendEventClickMagazineSectionItem(
                            viewData.sectionId,
                            viewData.title
                        )
                    },
                    onClickAccommodationItem = {
                        onClickAccommodationItem(it)
                        sendEventClickMagazineSectionItem(
                            viewData.sectionId,
                            viewData.title
                        )
                    },
                )
            }
        }
    }
}
