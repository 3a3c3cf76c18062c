/*
 * Renders a pass selection screen: a scrolling header and list of pass rows, with a confirm button
 * laid over the bottom. The top-level view keeps the chosen pass in its own state and passes it
 * down through ContentLayout and PassList, which mark each row by comparing ids. Row taps travel
 * back up as callbacks that toggle that state. The bottom button reports an integer that becomes
 * the content's bottom padding, so the last rows can scroll clear of the button. Confirming hands
 * the current selection, which may be null, to the caller.
 */
package app.mivevan.selectpass

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.BottomButtonLayout as BottomButton
import designsystem.StyledText
import designsystem.TextType
import app.ui.components.Image as UrlImage
import app.ui.edgetoedge.roundedBackground as roundedBorder
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO.PassType
import resources.DrawableResources
import resources.StringResources
import strings.CommonStrings
import app.typography.AppTheme

/**
 * Header and list scroll together as one column, so the header scrolls out of view on long lists.
 */
@Composable
fun ContentLayout(
    modifier: Modifier = Modifier,
    index: Int,
    passTypes: List<PassType>,
    selectedPassType: PassType?,
    onPassSelected: (PassType) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        HeaderInfo()
        // The index value is converted from pixels to dp with the current density, so 150 px at
        // density 3.0 gives 50.dp. This padding sits outside PassList's own 22.dp bottom padding,
        // so the two add up.
        PassList(
            modifier = Modifier.padding(bottom = with(LocalDensity.current) { index.toDp() }),
            passTypes = passTypes,
            selectedPassType = selectedPassType,
            onPassSelected = onPassSelected
        )
    }
}

@Composable
fun HeaderInfo() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(StringResources.headerTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(16.dp))
        StyledText(
            textType = TextType.Body2R22,
            text = stringResource(StringResources.headerFirstLine),
            textColor = AppTheme.colors.textSecondary,
            secondaryColor = AppTheme.colors.textPrimary
        )
        Spacer(modifier = Modifier.height(4.dp))
        StyledText(
            textType = TextType.Body2R22,
            text = stringResource(StringResources.headerSecondLine),
            textColor = AppTheme.colors.textSecondary,
            secondaryColor = AppTheme.colors.textPrimary
        )
    }
}

/**
 * Modifier order matters: the rounded background is drawn first, then the ripple is clipped to the
 * same 12.dp corners. The inner padding comes last, so the whole padded area responds to taps.
 */
@Composable
fun PassItem(
    modifier: Modifier = Modifier,
    type: PassType,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize()
            .roundedBorder(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.surface,
                borderColor = AppTheme.colors.border
            )
            .roundedClickable(cornerRadius = 12.dp, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only this icon changes with selection; the rest of the row looks the same either way.
        Image(
            painter = painterResource(if (selected) DrawableResources.iconSelected else DrawableResources.iconUnselected),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The remote image is held to a fixed 52 by 30 dp box, and Fit scales it to fit inside
        // without cropping.
        UrlImage(
            modifier = Modifier.size(52.dp, 30.dp),
            url = type.imageUrl,
            backgroundColor = Color.Transparent,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(8.dp))
        // fillMaxWidth here takes whatever row width is left after the icon, image and spacers.
        Text(
            text = type.label,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textLabel,
            style = AppTheme.typography.label
        )
    }
}

@Composable
fun PassList(
    modifier: Modifier = Modifier,
    passTypes: List<PassType>,
    selectedPassType: PassType?,
    onPassSelected: (PassType) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 30.dp, bottom = 22.dp)
    ) {
        // Rows are matched by id rather than object equality, so a fresh copy of the selected pass
        // still shows as selected. Duplicate ids in passTypes would mark several rows.
        passTypes.forEach { type ->
            val isSelected = type.id == selectedPassType?.id
            PassItem(
                modifier = Modifier.padding(vertical = 8.dp),
                type = type,
                selected = isSelected,
                onClick = {
                    onPassSelected(type)
                }
            )
        }
    }
}

@Composable
fun WeldaLorPTPSelectPassContentView(
    modifier: Modifier = Modifier,
    selectedPassType: PassType?,
    passTypes: List<PassType>,
    onClickConfirm: (PassType?) -> Unit
) {
    // The parameter seeds the state only on first composition; later changes to selectedPassType
    // do not reset it. rememberSaveable keeps the choice across configuration changes.
    var selectedPass by rememberSaveable { mutableStateOf(selectedPassType) }
    // Height in pixels reported by the bottom button, used as bottom padding of the content
    var index by remember { mutableIntStateOf(0) }

    Box(
        modifier = modifier.fillMaxSize()
    ) {
        ContentLayout(
            index = index,
            passTypes = passTypes,
            selectedPassType = selectedPass,
            onPassSelected = { passType ->
                // Selecting the already selected pass clears the selection
                selectedPass = if (selectedPass?.id == passType.id) null else passType
            }
        )

        val txt = stringResource(CommonStrings.confirm)

        // The button is aligned to the Box bottom and overlays the content. Each onApplyInsets
        // call updates index, which recomposes ContentLayout with the new padding. The confirm
        // callback reads selectedPass when tapped, so it gets the latest choice or null.
        BottomButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            text = txt,
            onApplyInsets = { index = it },
            onClickButton = { onClickConfirm(selectedPass) }
        )
    }
}
