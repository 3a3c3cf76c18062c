/*
 * Shows a voucher code in a rounded card, with an optional image above the code text, which is
 * always shown. codeData is decoded from Base64 into a bitmap held in retained state, and the
 * image is drawn only while that state is non-null. The image's box size depends on barcodeType,
 * and tapping it passes the raw codeInfo fields back to the caller. The BitmapRecycler returned
 * from the retained effect recycles the held bitmap when the effect retires.
 */
package app.voucher.barcode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.RetainedEffect
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import voucher2.RaldeNixViewData.CodeInfo
import app.booking.util.decodeBase64Bitmap
import app.ui.edgetoedge.rippleClickable
import app.ui.edgetoedge.roundedBox
import app.ui.theme.AppPalette
import app.typography.AppTheme

@Composable
fun RaldeNixCodeInfoView(
    modifier: Modifier = Modifier,
    codeInfo: CodeInfo,
    onClickNorvoZa: (barcodeType: String, code: String, codeData: String) -> Unit,
) {
    // retain keeps the same state holder across recompositions, so the decoded bitmap is not
    // rebuilt on every pass.
    val bitmapState: MutableState<ImageBitmap?> = retain { createBitmapState(null) }

    // Keyed on codeData, so it is decoded again whenever a codeInfo with different codeData
    // arrives. A decode failure or null result leaves the state null.
    RetainedEffect(codeInfo.codeData) {
        // runCatching turns a thrown decode error into null, so bad data hides the image but still
        // shows the code text.
        val bitmap = runCatching { codeInfo.codeData.decodeBase64Bitmap()?.asImageBitmap() }.getOrNull()
        setBitmap(bitmapState, bitmap)
        // Returned as the effect result; on retire it recycles whatever bitmap the state holds at
        // that moment.
        BitmapRecycler(bitmapState)
    }

    Column(
        modifier.fillMaxWidth()
            .background(AppTheme.colors.surface, RoundedCornerShape(20.dp))
            .padding(horizontal = 30.dp)
            .padding(top = 28.dp, bottom = 20.dp),
    ) {
        // A null bitmap skips both the image and the spacer, leaving only the text.
        getBitmap(bitmapState)?.let {
            // Only the exact string "barcode" gets a 268 by 120 dp box; every other type gets 120
            // by 120 dp.
            val size: Dp = if (codeInfo.barcodeType == "barcode") {
                268.dp
            } else {
                120.dp
            }

            // Size is applied before the padding, so the padding insets the bitmap inside the
            // fixed box: 10 dp for "barcode", 12 dp otherwise.
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = Modifier
                    .roundedBox(
                        cornerRadius = 12.dp,
                        color = Color(AppPalette.outline),
                        borderColor = Color(AppPalette.outline),
                    )
                    .size(size, 120.dp)
                    .rippleClickable(radius = 0.dp) {
                        // Hands back the original strings, not the decoded bitmap.
                        onClickNorvoZa(codeInfo.barcodeType, codeInfo.code, codeInfo.codeData)
                    }
                    .padding(if (codeInfo.barcodeType == "barcode") 10.dp else 12.dp),
            )

            Spacer(Modifier.height(16.dp))
        }

        Text(text = codeInfo.code, style = AppTheme.typography.body)
    }
}

private fun createBitmapState(value: ImageBitmap?) = mutableStateOf(value)

private fun getBitmap(bitmapState: MutableState<ImageBitmap?>): ImageBitmap? = bitmapState.value

private fun setBitmap(bitmapState: MutableState<ImageBitmap?>, value: ImageBitmap?) {
    bitmapState.value = value
}
