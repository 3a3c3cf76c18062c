/*
 * Shows a promotional popup, driven by remote config, as a dialog whose image opens a link and
 * whose footer has two text buttons. RenbevanMainDialog gets the popup data from
 * RemoteConfigRepository, sets the first visibility from shouldShowPopup, and keeps a saveable
 * visibility flag. RenbevanMainPopupView only lays out the image and the buttons and reports taps
 * through callbacks. The confirm path stores today's date in AppPreferences before it hides the
 * dialog, while close only clears the flag.
 */
package Ar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import strings.BookingStringRes
import image.NetworkImage as ImageFromUrl
import kr.co.belrato.core.model.firebase.remoteConfig.renbevan.RenbevanMainPopupDTO
import app.navigation.UrlRouter
import app.popup.shouldShowPopup
import app.remoteconfig.RemoteConfigRepository
import settings2.AppPreferences
import kr.co.belrato.waug.StringResources
import app.typography.AppTheme as WaugTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.rippleClickable as rippleClickableWithRadius
import java.time.LocalDate

@Composable
fun RenbevanMainDialog(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val dpSizeClass = rememberDevicePosture()
    val dto = RemoteConfigRepository.getInstance().getRenbevanMainPopup()
    // Keyed on dto and context, the flag is kept across recompositions while both stay the same,
    // and a change in either runs shouldShowPopup again.
    var isPopupVisible by rememberSaveable(dto, context) {
        mutableStateOf(dto.shouldShowPopup(context))
    }

    if (isPopupVisible) {
        // Back presses and taps outside are turned off, so the user hides the dialog with the two
        // footer buttons.
        Dialog(
            onDismissRequest = { isPopupVisible = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Column(
                modifier = modifier.then(when (dpSizeClass) {
                    SizeClass.Compact -> Modifier.fillMaxWidth()
                    SizeClass.Medium -> Modifier.width(400.dp)
                })
            ) {
                // An image tap routes dto.linkUrl but leaves the popup visible, so the dialog is
                // still there when the user comes back.
                RenbevanMainPopupView(
                    dto = dto,
                    onImageClick = {
                        UrlRouter.routeUrl(context, dto.linkUrl)
                    },
                    onConfirmClick = {
                        // Remembers today as the date the popup was dismissed on
                        AppPreferences.getInstance(context).setRenbevanMainPopupNextDate(
                            LocalDate.now().toString()
                        )
                        isPopupVisible = false
                    },
                    onCloseClick = {
                        isPopupVisible = false
                    },
                )
            }
        }
    }
}

@Composable
private fun RenbevanMainPopupView(
    modifier: Modifier = Modifier,
    dto: RenbevanMainPopupDTO,
    onImageClick: () -> Unit,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Clip comes before background so the background colour is drawn inside the rounded 8dp
    // corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = WaugTheme.colors.background)
    ) {
        // An aspect ratio of 0.8 makes the height equal to width / 0.8, so a 400dp-wide dialog
        // shows a 500dp-tall image.
        ImageFromUrl(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.8f)
                .rippleClickableWithRadius(radius = 0.dp, onClick = onImageClick),
            url = dto.imageUrl
        )
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both footer texts use weight(1f), so they split the row equally. The clickable comes
            // before the padding, so the 16dp padding is part of the tap area.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .rippleClickableWithRadius(radius = 0.dp, onClick = onConfirmClick)
                    .padding(16.dp),
                text = stringResource(BookingStringRes.hideToday),
                color = WaugTheme.colors.text,
                textAlign = TextAlign.Center,
                style = WaugTheme.typography.body
            )
            // The 15dp divider is centred vertically by the Row's alignment.
            VerticalDivider(
                modifier = Modifier
                    .height(15.dp),
                color = WaugTheme.colors.divider
            )
            // Close only hides the dialog and stores no date.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .rippleClickableWithRadius(radius = 0.dp, onClick = onCloseClick)
                    .padding(16.dp),
                text = stringResource(StringResources.close),
                color = WaugTheme.colors.text,
                textAlign = TextAlign.Center,
                style = WaugTheme.typography.body
            )
        }
    }
}
