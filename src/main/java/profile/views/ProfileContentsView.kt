/*
 * Builds a scrolling profile form from plain values and callbacks. It holds no state of its own,
 * so every edit or tap is passed up to the caller, which decides what changes and supplies new
 * values on the next composition. ProfileContentsView stacks the avatar, name fields, phone,
 * email, an optional password row and a withdraw label in one column. It delegates the avatar to
 * ProfileUserImage and the phone and password rows to ReadOnlyInputFieldButtonView, which draws a
 * titled, bordered value with a text button.
 */
package profile.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.clickableWithoutRipple as noRippleClickable
import app.ui.edgetoedge.rippleClickable
import extensions.roundedBorder
import image.NetworkImage as CoilImage
import app.searchbar.InputBoxView as InputBox
import resources.R
import app.typography.AppTheme
import util.truncate

/**
 * Lays out the whole form top to bottom inside a full-size Box, mapping each input or button to
 * one of the callbacks given here.
 */
@Composable
fun ProfileContentsView(
    modifier: Modifier = Modifier,
    extraPadding: Dp,
    name: String,
    firstName: String,
    lastName: String,
    email: String,
    phoneNumber: String,
    buttonVerifyPhoneText: String,
    verifyPhoneEnabled: Boolean,
    profileImage: String,
    onClickProfileImage: () -> Unit,
    onClickVerifyPhone: () -> Unit,
    onClickResetPassword: () -> Unit,
    onClickWithdraw: () -> Unit,
    onChangeFullName: (String) -> Unit,
    onChangeFirstName: (String) -> Unit,
    onChangeLastName: (String) -> Unit,
    onChangeEmail: (String) -> Unit
) {
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // The scroll state is remembered here, so the scroll position is kept across
        // recompositions. The bottom padding adds extraPadding to the base 20dp, so the caller can
        // reserve more room below the last item. For example, extraPadding of 34dp gives 54dp.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(top = 20.dp, bottom = 20.dp + extraPadding),
        ) {
            ProfileUserImage(
                imageUrl = profileImage,
                onClick = onClickProfileImage
            )
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = stringResource(R.string.profile_full_name),
                color = AppTheme.colors.textTitle,
                style = AppTheme.typography.title
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The field starts from name, and every edit goes through truncate with 30 before
            // onChangeFullName receives it.
            InputBox(
                modifier = Modifier.fillMaxWidth(),
                initValue = name,
                label = stringResource(R.string.profile_full_name),
                onChangeValue = {
                    onChangeFullName(it.truncate(30))
                }
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.profile_name),
                color = AppTheme.colors.textTitle,
                style = AppTheme.typography.title
            )

            Spacer(modifier = Modifier.height(10.dp))
            // Last name is placed before first name, and both sit under the single profile_name
            // title. Each passes its edits through truncate with 15 before reporting them.
            InputBox(
                modifier = Modifier.fillMaxWidth(),
                initValue = lastName,
                label = stringResource(R.string.profile_last_name_hint),
                onChangeValue = {
                    onChangeLastName(it.truncate(15))
                }
            )

            Spacer(modifier = Modifier.height(10.dp))

            InputBox(
                modifier = Modifier.fillMaxWidth(),
                initValue = firstName,
                label = stringResource(R.string.profile_first_name_hint),
                onChangeValue = {
                    onChangeFirstName(it.truncate(15))
                }
            )
            Spacer(modifier = Modifier.height(24.dp))

            // Phone is read-only here. The caller supplies the button text, and tapping the button
            // calls onClickVerifyPhone.
            ReadOnlyInputFieldButtonView(
                title = stringResource(R.string.profile_phone),
                value = phoneNumber,
                buttonText = buttonVerifyPhoneText,
                onClick = onClickVerifyPhone
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.profile_email),
                color = AppTheme.colors.textTitle,
                style = AppTheme.typography.title
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Unlike the name fields, email edits reach onChangeEmail exactly as typed, with no
            // truncate step.
            InputBox(
                modifier = Modifier.fillMaxWidth(),
                initValue = email,
                label = stringResource(R.string.profile_email_hint),
                onChangeValue = onChangeEmail
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.profile_email_notice),
                color = AppTheme.colors.textCaption,
                style = AppTheme.typography.caption
            )

            // The password row and its reset button are composed only when verifyPhoneEnabled is
            // true. Otherwise the withdraw label follows the email notice after the same 24dp gap.
            if (verifyPhoneEnabled) {

                Spacer(modifier = Modifier.height(24.dp))
                // The value is a fixed run of ten bullet characters, so no real password is ever
                // passed into this view.
                ReadOnlyInputFieldButtonView(
                    title = stringResource(R.string.profile_password),
                    value = "•".repeat(10),
                    buttonText = stringResource(R.string.profile_reset_password),
                    onClick = onClickResetPassword
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // The click modifier comes first in the chain, so it wraps the border and the inner
            // padding, and the whole outlined label responds to taps.
            Text(
                modifier = Modifier
                    .rippleClickable(12.dp) { onClickWithdraw() }
                    .roundedBorder(12.dp, AppTheme.colors.border)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                text = stringResource(R.string.profile_withdraw),
                color = AppTheme.colors.textSubtle,
                style = AppTheme.typography.label
            )
        }
    }
}

/**
 * Draws a 90dp avatar centered in a full-width band of the same height, with a badge icon
 * overlaid. Tapping the avatar square calls onClick with no ripple.
 */
@Composable
fun ProfileUserImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(90.dp)
    ) {
        // Only this centered 90dp square is clickable, so taps on the empty width beside the
        // avatar do nothing.
        Box(
            modifier = Modifier
                .size(90.dp)
                .align(Alignment.Center)
                .noRippleClickable { onClick() }
        ) {
            CoilImage(
                modifier = Modifier.size(90.dp).align(Alignment.Center).clip(CircleShape),
                url = imageUrl
            )
            // Because it is drawn after the network image in the same Box, the badge sits on top
            // at the square's bottom-end corner. The circular clip belongs only to the image, so
            // the badge is not clipped.
            Image(
                painter = painterResource(R.drawable.ic_profile_image_badge),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * Shows a title above a bordered row that holds a read-only value on the left and a tappable text
 * button on the right, which calls onClick.
 */
@Composable
fun ReadOnlyInputFieldButtonView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    buttonText: String,
    onClick: () -> Unit
) {
    // The caller's modifier is applied to the bordered Row below, not to this Column. Anything
    // passed in therefore shapes the field box but not the title.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = title,
            color = AppTheme.colors.textTitle,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = modifier
                .fillMaxWidth()
                .roundedBorder(12.dp, AppTheme.colors.border, backgroundColor = AppTheme.colors.background)
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {

            // Weight 1f gives the value all the width left after the spacer and button, which
            // keeps the button pinned to the row's end.
            Text(
                modifier = Modifier.weight(1f),
                text = value,
                color = AppTheme.colors.textValue,
                style = AppTheme.typography.body
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The padding comes after rippleClickable, so the tappable area extends 4dp around the
            // button text on every side.
            Text(
                modifier = Modifier.rippleClickable(4.dp, onClick = onClick)
                    .padding(4.dp),
                text = buttonText,
                color = AppTheme.colors.textButton,
                style = AppTheme.typography.button
            )
        }
    }
}
