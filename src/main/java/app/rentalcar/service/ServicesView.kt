/*
 * Lays out services as a two-column grid, where each cell shows the service's icon and name.
 * servicesView splits the list into pairs and gives every cell equal weight. Each cell keeps its
 * own saveable expanded flag. When a service has a detail, tapping its cell sets the flag and
 * shows a popup with the detail's title and message, and the lambda passed to showPopupDialogView
 * clears it.
 */
package app.rentalcar.service

import icons.IconResources
import app.typography.AppTheme
import app.ui.dialogs.showPopupDialogView
import app.ui.edgetoedge.roundedRippleClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import model.Service

@Composable
fun serviceCellView(modifier: Modifier = Modifier, service: Service) {
    // rememberSaveable keeps the flag across recomposition and configuration changes, so an open
    // popup stays open.
    var expanded: Boolean by rememberSaveable { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val detail: Service.ServiceDetail? = service.detail
        // Only services with a detail can be tapped to show it
        val clickModifier = detail?.let { Modifier.roundedRippleClickable(4.dp, onClick = { expanded = true }) }
        // With a null clickModifier this is then(Modifier), which adds nothing, so cells without a
        // detail get no ripple or click.
        Row(modifier = Modifier.then(clickModifier ?: Modifier).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(service.icon), null)
            Spacer(Modifier.width(4.dp))
            Text(service.name, color = AppTheme.colors.text, style = AppTheme.typography.body)
            if (detail != null) {
                Spacer(Modifier.width(4.dp))
                Icon(painterResource(IconResources.icon), null, tint = AppTheme.colors.text)
            }
        }
        // The popup stays composed for as long as expanded is true.
        if (detail != null && expanded) {
            showPopupDialogView(title = detail.title, message = detail.message) {
                expanded = false
            }
        }
    }
}

@Composable
fun servicesView(modifier: Modifier = Modifier, services: List<Service>) {
    Column(modifier = modifier.fillMaxWidth()) {
        // Services are laid out two per row
        val chunkedServices: List<List<Service>> = services.chunked(2)
        chunkedServices.forEachIndexed { rowIndex: Int, rowServices: List<Service> ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // first() cannot throw, since chunked never produces an empty chunk.
                serviceCellView(Modifier.weight(1f), rowServices.first())
                // lastIndex is 1 for a full pair and 0 for a lone trailing service, e.g. the fifth
                // of five.
                if (rowServices.lastIndex != 0) {
                    serviceCellView(Modifier.weight(1f), rowServices[1])
                } else {
                    // The weighted spacer keeps a lone cell at half width, aligned with the left
                    // column above.
                    Spacer(Modifier.weight(1f))
                }
            }
            // Gaps go only between rows, so three rows get two spacers.
            if (rowIndex != chunkedServices.lastIndex) {
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
