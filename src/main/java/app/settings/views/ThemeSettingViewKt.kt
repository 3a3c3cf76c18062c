/*
 * Renders a theme-mode picker made of a title and three selectable rows for system, light and
 * dark. ThemeSettingView builds one ThemeModeView per mode and marks a row selected by comparing
 * its mode with the themeMode it receives. It keeps no selection state of its own: a click only
 * reports the chosen mode through onThemeModeChanged, and the caller must pass the new themeMode
 * back for the radio marks to change.
 */
package app.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ThemeMode
import app.res.R as IconR
import app.res2.R as StringR
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable

/**
 * One selectable row: a leading icon, a title with an optional subtitle, and a trailing radio icon
 * that reflects selected, with the whole row clickable.
 */
@Composable
fun ThemeModeView(
    modifier: Modifier = Modifier,
    iconRes: Int,
    title: String,
    subtitle: String? = null,
    selected: Boolean,
    onClick: () -> Unit
){
    // Background and border come before the clickable and padding comes last, so the ripple covers
    // the full 12.dp rounded area, padding included, and the content sits 16.dp inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                AppTheme.colors.background,
                RoundedCornerShape(12.dp)
            )
            .border(
                1.dp,
                AppTheme.colors.border,
                RoundedCornerShape(12.dp)
            )
            .roundedRippleClickable(
                shape = RoundedCornerShape(12.dp),
                onClick = onClick,
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = Color.Unspecified,
        )

        // weight(1f) gives the text column all the width the two icons leave, which pushes the
        // radio icon to the trailing edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.bodyLarge,
            )
            // A null subtitle drops the second line entirely rather than showing an empty text;
            // here only the system row passes one.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.bodySmall,
                )
            }
        }

        // The radio drawable is the only visual sign of the selected state.
        val radioIconRes = if(selected){
            IconR.drawable.ic_radio_checked
        } else {
            IconR.drawable.ic_radio_unchecked
        }
        Icon(
            painter = painterResource(radioIconRes),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}

@Composable
fun ThemeSettingView(
    modifier: Modifier = Modifier,
    themeMode: ThemeMode,
    onThemeModeChanged: (ThemeMode) -> Unit
){
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(StringR.string.theme_setting_title),
            color = AppTheme.colors.textStrong,
            style = AppTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            ThemeModeView(
                iconRes = IconR.drawable.ic_theme_system,
                title = stringResource(StringR.string.theme_mode_system),
                subtitle = stringResource(StringR.string.theme_mode_system_description),
                selected = themeMode == ThemeMode.SYSTEM,
                onClick = {
                    onThemeModeChanged(ThemeMode.SYSTEM)
                }
            )
            ThemeModeView(
                iconRes = IconR.drawable.ic_theme_light,
                title = stringResource(StringR.string.theme_mode_light),
                selected = themeMode == ThemeMode.LIGHT,
                onClick = {
                    onThemeModeChanged(ThemeMode.LIGHT)
                }
            )
            ThemeModeView(
                iconRes = IconR.drawable.ic_theme_dark,
                title = stringResource(StringR.string.theme_mode_dark),
                selected = themeMode == ThemeMode.DARK,
                onClick = {
                    onThemeModeChanged(ThemeMode.DARK)
                }
            )
        }
    }
}
