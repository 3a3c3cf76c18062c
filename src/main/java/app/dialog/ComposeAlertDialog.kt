/*
 * Builds an AlertDialog whose content is a Compose layout with an optional title, message, confirm
 * button and cancel button, and shows it on request. The constructor composes this content into a
 * ComposeView and wraps it in a dialog with a transparent window background. It then stores the
 * dialog in alertDialog. Each button runs its callback and then dismisses that dialog, and any
 * dismissal disposes the ComposeView's composition. A button appears only when its callback is
 * non-null, so with neither callback the dialog has no buttons and cannot be closed from its
 * content.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize

class ComposeAlertDialog(
    context: Context,
    title: String? = null,
    message: String? = null,
    confirmText: String = context.getString(StringResources.confirm),
    cancelText: String = context.getString(StringResources.cancel),
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {
    /**
     * Assigned at the end of init; the button handlers read it only on click, after construction
     * has finished.
     */
    private lateinit var alertDialog: AlertDialog

    init {
        val composeView = ComposeView(context).apply {
            setContent {
                // The 16 dp horizontal padding comes before the background, so it leaves a
                // transparent margin around the card with 20 dp rounded corners. The 30 dp padding
                // comes after the background, so it spaces the text inside the card.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
                        .padding(30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    title?.let {
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.title,
                        )
                    }

                    message?.let {
                        // The gap appears only between title and message, so a message alone
                        // starts at the card's top padding.
                        if (title != null) {
                            Spacer(Modifier.height(20.dp))
                        }
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.textSecondary,
                            style = AppTheme.typography.body,
                        )
                    }

                    // Added in every case, so a dialog with no buttons still ends with 28 dp of
                    // empty space.
                    Spacer(Modifier.height(28.dp))

                    onConfirm?.let {
                        // Inside let, it is the non-null onConfirm, which the click handler runs
                        // before dismissing.
                        ActionButton2(
                            modifier = Modifier.fillMaxWidth(),
                            text = confirmText,
                            size = ButtonSize.Medium,
                            onClick = { confirmAndDismiss(it) },
                        )
                    }

                    onCancel?.let {
                        // The 8 dp gap is added only when a confirm button sits above the cancel
                        // button.
                        if (onConfirm != null) {
                            Spacer(Modifier.height(8.dp))
                        }
                        ActionButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = cancelText,
                            size = ButtonSize.Medium,
                            onClick = { cancelAndDismiss(it) },
                        )
                    }
                }
            }
        }
        AlertDialog.Builder(context)
            .setView(composeView)
            .create()
            .apply {
                // Clearing the window background leaves only the rounded card visible, not the
                // dialog's default frame.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Runs on every dismissal, whether from the buttons or from anything else that
                // closes the dialog.
                setOnDismissListener { dialogInterface -> onDismiss(composeView, dialogInterface) }
            }
            .let {
                alertDialog = it
            }
    }

    private fun onDismiss(subView: ComposeView, dialog: DialogInterface) {
        // Releases the composition held by the ComposeView once the dialog has closed.
        subView.disposeComposition()
    }

    private fun confirmAndDismiss(onConfirm: () -> Unit) {
        // The callback runs before dismiss, so if it throws, the dialog stays open and its
        // composition is not disposed.
        onConfirm()
        alertDialog.dismiss()
    }

    private fun cancelAndDismiss(onCancel: () -> Unit) {
        onCancel()
        alertDialog.dismiss()
    }

    fun show() {
        // Shows the dialog that init built; the same instance is reused on every call.
        alertDialog.show()
    }
}
