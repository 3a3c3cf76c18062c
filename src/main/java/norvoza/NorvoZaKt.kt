package norvoza

import B.BackgroundKt
import B.n0_2
import F0.P_2
import F0.o1_2
import H.Arrangement
import H.BoxKt
import H.ColumnScopeInstance
import H.G1_2
import H.G_2
import H.SpacerKt
import H.l1_2
import H.z_2
import Y0.ComposeUiNode
import androidx.compose.runtime.Composer
import androidx.compose.runtime.D_2
import androidx.compose.runtime.I2_2
import androidx.compose.runtime.Q0_2
import androidx.compose.runtime.p2_2
import androidx.compose.runtime.v1_2
import e1.c_2
import f0.TextKt
import app.booking.util.MediaUrlKt
import app.ui.edgetoedge.ModifierExtensionsKt
import app.res2.DrawableResources
import s0.g_2
import s0.k_2
import s0.l_2
import s0.m_2
import theme.AppTheme
import app.typography.ColorPaletteB
import y0.Alignment
import y0.ComposedModifierKt
import y0.Modifier

/**
 * Lays out the code image, the code text under it and a close button that calls onFinish. Both
 * changed and defaultMask hold one 3-bit slot per parameter, in this order: modifier, barcodeType,
 * code, codeData, onFinish.
 */
public fun NorvoZaScreen(
  modifier: Modifier?,
  barcodeType: String,
  code: String,
  codeData: String,
  onFinish: () -> Unit,
  composer: Composer,
  changed: Int,
  defaultMask: Int,
) {
  var modifier = modifier
  val tmp0Composer = composer.h(-915051136)
  var tmpDirty = changed
  // A defaulted parameter gets 6 in its slot, and a slot the caller already filled is kept.
  // Otherwise a parameter that compares equal is marked 2-style (unchanged) and a different one
  // 4-style. Skipping needs 2+16+128+1024+8192 = 9362 with bit 0 clear.
  if (defaultMask and 1 != 0) {
    tmpDirty = tmpDirty or 6
  } else if (changed and 6 == 0) {
    tmpDirty = tmpDirty or if (tmp0Composer.U(modifier)) {
      4
    } else {
      2
    }
  }
  if (defaultMask and 2 != 0) {
    tmpDirty = tmpDirty or 48
  } else if (changed and 48 == 0) {
    tmpDirty = tmpDirty or if (tmp0Composer.U(barcodeType)) {
      32
    } else {
      16
    }
  }
  if (defaultMask and 4 != 0) {
    tmpDirty = tmpDirty or 384
  } else if (changed and 384 == 0) {
    tmpDirty = tmpDirty or if (tmp0Composer.U(code)) {
      256
    } else {
      128
    }
  }
  if (defaultMask and 8 != 0) {
    tmpDirty = tmpDirty or 3072
  } else if (changed and 3072 == 0) {
    tmpDirty = tmpDirty or if (tmp0Composer.U(codeData)) {
      2048
    } else {
      1024
    }
  }
  if (defaultMask and 16 != 0) {
    tmpDirty = tmpDirty or 24576
  } else if (changed and 24576 == 0) {
    tmpDirty = tmpDirty or if (tmp0Composer.E(onFinish)) {
      16384
    } else {
      8192
    }
  }
  // Skip only when no argument changed and the composer allows skipping
  if (tmpDirty and 9363 != 9362 || !tmp0Composer.i()) {
    // A skipped pass leaves modifier as passed. The restart lambda sends the same defaultMask, so
    // the default is applied again then.
    if (defaultMask and 1 != 0) {
      modifier = Modifier.c
    }
    if (D_2.j()) {
      D_2.n(
        -915051136, tmpDirty, -1,
        "com.example.feature.activity.norvoZa.NorvoZaScreen (NorvoZaScreen.kt:45)",
      )
    }
    // Bitmap state is retained, created by a remembered factory
    tmp0Composer.V(1849434622)
    var tmp5RememberedValue = tmp0Composer.C()
    if (tmp5RememberedValue === Composer.a.a()) {
      tmp5RememberedValue = { createBitmapState() }
      tmp0Composer.t(tmp5RememberedValue)
    }
    val tmp5Factory = tmp5RememberedValue as () -> Q0_2<o1_2?>
    tmp0Composer.P()
    val tmp6State = g_2.b(Q0_2::class.java.name.hashCode(), tmp5Factory, tmp0Composer, 48) as Q0_2<o1_2?>
    val tmp7Unit = Unit
    // Effect that renders the code bitmap; recreated when codeData or the state changes
    tmp0Composer.V(-1633490746)
    // 7168 is the codeData slot (1024+2048+4096). A value of 2048 means codeData was marked
    // changed, which rebuilds the effect lambda.
    val tmp9InvalidatedEffect = tmp0Composer.U(tmp6State) or (tmpDirty and 7168 == 2048)
    var tmp10RememberedValue = tmp0Composer.C()
    if (tmp9InvalidatedEffect || tmp10RememberedValue === Composer.a.a()) {
      tmp10RememberedValue = { scope: m_2 -> loadCodeBitmap(codeData, tmp6State, scope) }
      tmp0Composer.t(tmp10RememberedValue)
    }
    val tmp10Effect = tmp10RememberedValue as (m_2) -> l_2
    tmp0Composer.P()
    k_2.b(tmp7Unit, tmp10Effect, tmp0Composer, 6)
    val tmp13BackgroundOuter = BackgroundKt.d(
      G1_2.f(modifier, 0.0f, 1, null),
      ColorPaletteB.INSTANCE.getBackground(),
      null,
      2,
      null,
    )
    val tmp14BoxOuter = Alignment.a.o()
    val tmp16Group = BoxKt.i(tmp14BoxOuter, false)
    val tmp17CurrentCompositeKeyHash = androidx.compose.runtime.n_2.b(tmp0Composer, 0).hashCode()
    val tmp18Context = tmp0Composer.r()
    val tmp19Measure = ComposedModifierKt.e(tmp0Composer, tmp13BackgroundOuter)
    val tmp20Compose = ComposeUiNode.b0
    val tmp21Init = tmp20Compose.b()
    if (tmp0Composer.j() == null) {
      androidx.compose.runtime.n_2.d()
    }
    tmp0Composer.I()
    if (tmp0Composer.f()) {
      tmp0Composer.x(tmp21Init)
    } else {
      tmp0Composer.s()
    }
    val tmp21Composer = I2_2.c(tmp0Composer)
    I2_2.i(tmp21Composer, tmp16Group, tmp20Compose.d())
    I2_2.i(tmp21Composer, tmp18Context, tmp20Compose.f())
    I2_2.e(tmp21Composer, tmp17CurrentCompositeKeyHash, tmp20Compose.c())
    I2_2.g(tmp21Composer, tmp20Compose.a())
    I2_2.i(tmp21Composer, tmp19Measure, tmp20Compose.e())
    val tmp27Alignment = Alignment.a
    val tmp28Modifier = z_2.a
    // A linear barcode is turned sideways
    val tmp29RotationAngle = if (barcodeType == "barcode") -90.0f else 0.0f
    val tmp30Size = Modifier.c
    // The angle goes on the whole column, so the image, spacer and text turn together.
    val tmp32Size2 = C0.s_2.a(G1_2.f(tmp30Size, 0.0f, 1, null), tmp29RotationAngle)
    val tmp33Center = Alignment.a.g()
    val tmp35BoxOuter2 = Arrangement.a.d()
    val tmp37Group2 = G_2.a(tmp35BoxOuter2, tmp33Center, tmp0Composer, 54)
    val tmp38CurrentCompositeKeyHash2 = androidx.compose.runtime.n_2.b(tmp0Composer, 0).hashCode()
    val tmp39Context2 = tmp0Composer.r()
    val tmp40Measure2 = ComposedModifierKt.e(tmp0Composer, tmp32Size2)
    val tmp41Compose2 = ComposeUiNode.b0
    val tmp42Init2 = tmp41Compose2.b()
    if (tmp0Composer.j() == null) {
      androidx.compose.runtime.n_2.d()
    }
    tmp0Composer.I()
    if (tmp0Composer.f()) {
      tmp0Composer.x(tmp42Init2)
    } else {
      tmp0Composer.s()
    }
    val tmp42Composer2 = I2_2.c(tmp0Composer)
    I2_2.i(tmp42Composer2, tmp37Group2, tmp41Compose2.d())
    I2_2.i(tmp42Composer2, tmp39Context2, tmp41Compose2.f())
    I2_2.e(tmp42Composer2, tmp38CurrentCompositeKeyHash2, tmp41Compose2.c())
    I2_2.g(tmp42Composer2, tmp41Compose2.a())
    I2_2.i(tmp42Composer2, tmp40Measure2, tmp41Compose2.e())
    val tmp47Modifier2 = ColumnScopeInstance.a
    val tmp48Bitmap = getBitmap(tmp6State)
    tmp0Composer.V(1235214544)
    // Nothing is drawn until the state holds a bitmap, and nothing stays drawn if loading failed.
    // The 40 gap is skipped too, so the text stands alone.
    if (tmp48Bitmap != null) {
      n0_2.f(
        tmp48Bitmap,
        null,
        l1_2.n(
          G1_2.q(
            tmp30Size,
            if (barcodeType == "barcode") {
              // Only the exact, case-sensitive "barcode" gets 420 here and 10 below. Other types
              // get 200 and 12, and the other dimension is 200 for both.
              w1.j_2.k(420f)
            } else {
              w1.j_2.k(200f)
            },
            w1.j_2.k(200f),
          ),
          if (barcodeType == "barcode") {
            w1.j_2.k(10f)
          } else {
            w1.j_2.k(12f)
          },
        ),
        null,
        null,
        0.0f,
        null,
        0,
        tmp0Composer,
        48,
        248,
      )
      SpacerKt.a(G1_2.i(tmp30Size, w1.j_2.k(40f)), tmp0Composer, 6)
    }
    tmp0Composer.P()
    val tmp53Theme = AppTheme.INSTANCE
    val tmp53Stable = AppTheme.stable
    val tmp54Style = tmp53Theme.getTypography(tmp0Composer, tmp53Stable).getCodeTextStyle()
    // The code slot is shifted into the first-parameter slot, e.g. 256 shr 6 = 4, then masked by
    // 14.
    TextKt.g(
      code,
      null,
      tmp53Theme.getColors(tmp0Composer, tmp53Stable).getCodeTextColor(),
      null,
      0L,
      null,
      null,
      null,
      0L,
      null,
      null,
      0L,
      0,
      false,
      0,
      0,
      null,
      tmp54Style,
      tmp0Composer,
      tmpDirty shr 6 and 14,
      0,
      131066,
    )
    tmp0Composer.v()
    // Close button
    val tmp56Group3 = tmp28Modifier.a(
      l1_2.n(
        tmp30Size,
        w1.j_2.k(8f),
      ),
      tmp27Alignment.o(),
    )
    // onFinish is only reached through this tap.
    val tmp58Clickable = ModifierExtensionsKt.clickableWithShape(
      tmp56Group3,
      O.g_2.f(),
      0L,
      false,
      0L,
      null,
      onFinish,
      30,
      null,
    )
    val tmp60Modifier2 = l1_2.n(tmp58Clickable, w1.j_2.k(8f))
    n0_2.c(
      c_2.c(DrawableResources.icClose, tmp0Composer, 0),
      null,
      tmp60Modifier2,
      null,
      null,
      0.0f,
      null,
      tmp0Composer,
      K0.c_2.g or 48,
      120,
    )
    tmp0Composer.v()
    if (D_2.j()) {
      D_2.m()
    }
  } else {
    tmp0Composer.L()
  }
  // On restart this function is called again with the same arguments, and changed has bit 0 set.
  val tmp62EndRestartGroup = tmp0Composer.k()
  if (tmp62EndRestartGroup != null) {
    val tmp63Modifier = modifier
    tmp62EndRestartGroup.a { tmpComposer: Composer, _: Int ->
      NorvoZaScreen(
        tmp63Modifier,
        barcodeType,
        code,
        codeData,
        onFinish,
        tmpComposer,
        v1_2.a(changed or 1),
        defaultMask,
      )
      Unit
    }
  }
}

/**
 * The state starts empty, so the first frames show only text.
 */
internal fun createBitmapState(): Q0_2<o1_2?> = p2_2.j(null, null, 2, null)

internal fun getBitmap(bitmapState: Q0_2<o1_2?>): o1_2? = bitmapState.value

internal fun setBitmap(bitmapState: Q0_2<o1_2?>, bitmap: o1_2?) {
  bitmapState.value = bitmap
}

// Renders the code into the state; a failure leaves it empty
internal fun loadCodeBitmap(
  codeData: String,
  bitmapState: Q0_2<o1_2?>,
  effectScope: m_2,
): l_2 {
  val tmp0State = bitmapState
  // Both a thrown exception and a null from loadBitmap leave null in the state.
  val tmp1Bitmap = runCatching {
    val tmp2Bitmap = MediaUrlKt.loadBitmap(codeData)
    if (tmp2Bitmap != null) P_2.c(tmp2Bitmap) else null
  }.getOrNull()
  // The state is filled before the disposable is returned, so disposal sees this bitmap unless it
  // is replaced later.
  setBitmap(tmp0State, tmp1Bitmap)
  return BitmapDisposable(tmp0State)
}
