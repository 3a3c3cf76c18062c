/*
 * Renders a rounded card with the activity title, the option, labelled customer rows and, when a
 * wallet URL exists, a tappable pass button. Tapping looks up the wallet app package: if it is
 * found, the import flag is raised, and if not, the install-prompt flag is raised. These two
 * saveable flags decide which dialog is drawn after the card. Each dialog's cancel or dismiss
 * clears only its own flag. Confirming the import opens a walletpasses import link built from the
 * encoded URL, and confirming the prompt opens the store listing.
 */
package raldeNix.views.customerInfo

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.openUrl
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.res.DrawableIds
import app.res.StringIds
import app.ui.dialogs.showMessageDialog
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme
import voucher2.RaldeNixViewData
import java.net.URLEncoder

@Composable
fun CustomerInfoView(
    modifier: Modifier = Modifier,
    customerInfo: RaldeNixViewData.CustomerInfo,
) {
    // The context is captured during composition and reused later inside the click and confirm
    // lambdas for the package lookup and openUrl calls.
    val context = LocalContext.current
    // rememberSaveable keeps both dialog flags across configuration changes such as rotation, so a
    // dialog that was open shows again afterwards.
    val installPromptVisible = rememberSaveable { mutableStateOf(false) }
    val isAppInstalled = rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
            .padding(horizontal = 24.dp, vertical = 30.dp)
    ) {
        Text(
            text = customerInfo.activityName,
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary
        )

        Spacer(modifier = Modifier.height(6.dp))

        Text(
            text = customerInfo.option,
            style = AppTheme.typography.body,
            color = AppTheme.colors.textSecondary
        )

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 24.dp),
            color = AppTheme.palette.line.divider
        )

        // listOfNotNull drops absent fields, so only present ones become rows, in this fixed
        // order; with only name and visitDate set, two rows render.
        keyValueListView(
            list = listOfNotNull(
                customerInfo.name?.let { KeyValueViewData(key = it.label, value = it.value) },
                customerInfo.mobile?.let { KeyValueViewData(key = it.label, value = it.value) },
                customerInfo.visitDate?.let { KeyValueViewData(key = it.label, value = it.value) },
                customerInfo.passport?.let { KeyValueViewData(key = it.label, value = it.value) },
            )
        )

        // The button and its spacer appear only when walletUrl is non-null, so no gap is left when
        // there is no pass.
        customerInfo.walletUrl?.let {
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                Image(
                    modifier = Modifier
                        .width(168.dp)
                        .roundedRippleClickable(
                            cornerRadius = 12.dp,
                            onClick = {
                                // Offer the pass import when the wallet app is installed, otherwise prompt to install it.
                                runCatching {
                                    // API 33 and later use the PackageInfoFlags overload, and
                                    // older levels fall back to the int-flags overload. A missing
                                    // package makes getPackageInfo throw, which runCatching routes
                                    // to onFailure.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        context.packageManager.getPackageInfo(
                                            "io.walletpasses.android",
                                            PackageManager.PackageInfoFlags.of(0L),
                                        )
                                    } else {
                                        @Suppress("DEPRECATION")
                                        context.packageManager.getPackageInfo("io.walletpasses.android", 0)
                                    }
                                }.onSuccess {
                                    // This flag stays true until the import dialog is cancelled or
                                    // dismissed, which makes the dialog below recompose into view.
                                    isAppInstalled.value = true
                                }.onFailure {
                                    installPromptVisible.value = true
                                }
                            }
                        ),
                    painter = painterResource(id = DrawableIds.walletPassButton),
                    contentDescription = null
                )
            }
        }
    }

    // The dialog is emitted whenever the flag is true, so it follows state rather than being shown
    // imperatively once.
    if (isAppInstalled.value) {
        showMessageDialog(
            title = stringResource(id = StringIds.walletImportDialogTitle),
            message = stringResource(id = StringIds.walletImportDialogMessage),
            onCancel = { isAppInstalled.value = false },
            onDismiss = { isAppInstalled.value = false },
            onConfirm = {
                customerInfo.walletUrl?.let { walletUrl ->
                    runCatching {
                        val encodedWalletUrl = URLEncoder.encode(walletUrl, "UTF-8")
                        context.openUrl("walletpasses://import/$encodedWalletUrl")
                    }
                }
            }
        )
    }

    if (installPromptVisible.value) {
        showMessageDialog(
            message = stringResource(id = StringIds.walletAppInstallMessage),
            onCancel = { installPromptVisible.value = false },
            onDismiss = { installPromptVisible.value = false },
            onConfirm = { context.openUrl("market://details?id=io.walletpasses.android") },
        )
    }
}
