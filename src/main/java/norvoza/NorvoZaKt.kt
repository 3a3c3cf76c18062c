/*
 * Shows a full-screen code view with an image rendered from codeData, the code text and a close
 * button. A remembered bitmap state is shared by a DisposableEffect keyed on codeData and that
 * state. The effect calls loadCodeBitmap, which renders the image, stores it and returns a
 * BitmapDisposable bound to the same state. On a key change, or when the screen leaves
 * composition, that disposable recycles the stored bitmap before any new render runs.
 */
package norvoza

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.util.loadBitmap
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable

/**
 * Lays out the code image, the code text under it and a close button that calls onFinish.
 */
@Composable
public fun NorvoZaScreen(
  modifier: Modifier = Modifier,
  barcodeType: String,
  code: String,
  codeData: String,
  onFinish: () -> Unit,
) {
  // Bitmap state is retained, created by a remembered factory
  val bitmapState = remember { createBitmapState() }
  // Effect that renders the code bitmap; recreated when codeData or the state changes
  DisposableEffect(codeData, bitmapState) { loadCodeBitmap(codeData, bitmapState, this) }
  Box(
    modifier = modifier.fillMaxSize().background(AppTheme.colors.background),
    contentAlignment = Alignment.TopEnd,
  ) {
    // A linear barcode is turned sideways
    val rotationAngle = if (barcodeType == "barcode") -90.0f else 0.0f
    // The rotation turns the whole column 90 degrees counterclockwise, so the barcode image and
    // its code text turn together.
    Column(
      modifier = Modifier.fillMaxSize().rotate(rotationAngle),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Reading the state here subscribes this column, so it recomposes once the effect stores a
      // bitmap.
      val bitmap = getBitmap(bitmapState)
      // Before a bitmap arrives, or after a failed render, the image and spacer are skipped and
      // only the text is centered.
      if (bitmap != null) {
        Image(
          bitmap = bitmap,
          contentDescription = null,
          modifier = Modifier
            .size(if (barcodeType == "barcode") 420.dp else 200.dp, 200.dp)
            .padding(if (barcodeType == "barcode") 10.dp else 12.dp),
        )
        Spacer(modifier = Modifier.height(40.dp))
      }
      Text(
        text = code,
        color = AppTheme.colors.codeTextColor,
        style = AppTheme.typography.codeTextStyle,
      )
    }
    // Close button; onFinish is only reached through this tap.
    Image(
      painter = painterResource(DrawableResources.icClose),
      contentDescription = null,
      modifier = Modifier
        .align(Alignment.TopEnd)
        .padding(8.dp)
        .shapedClickable(shape = CircleShape, onClick = onFinish)
        .padding(8.dp),
    )
  }
}

internal fun createBitmapState(): MutableState<ImageBitmap?> = mutableStateOf(null)

internal fun getBitmap(bitmapState: MutableState<ImageBitmap?>): ImageBitmap? = bitmapState.value

internal fun setBitmap(bitmapState: MutableState<ImageBitmap?>, bitmap: ImageBitmap?) {
  bitmapState.value = bitmap
}

// Renders the code into the state; a failure leaves it empty
internal fun loadCodeBitmap(
  codeData: String,
  bitmapState: MutableState<ImageBitmap?>,
  effectScope: DisposableEffectScope,
): DisposableEffectResult {
  val tmp0State = bitmapState
  // Any exception thrown while rendering becomes null, as does a null result from loadBitmap.
  val tmp1Bitmap = runCatching {
    val tmp2Bitmap: Bitmap? = loadBitmap(codeData)
    if (tmp2Bitmap != null) tmp2Bitmap.asImageBitmap() else null
  }.getOrNull()
  // Rendering finishes inside the effect body before this write, which then triggers
  // recomposition.
  setBitmap(tmp0State, tmp1Bitmap)
  // The disposable wraps the same state object, so it recycles whatever bitmap the state holds at
  // disposal time.
  return BitmapDisposable(tmp0State)
}
