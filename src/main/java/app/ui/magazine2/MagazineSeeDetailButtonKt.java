/*
 * A composable that draws a rounded row holding a text label from StringResources.seeDetail
 * followed by an icon, wrapped in AppTheme with ThemeMode.LIGHT. MagazineSeeDetailButton first
 * derives a dirty mask from the caller's flags. It can then skip drawing entirely, or it can emit
 * the Row node step by step and fill it with the label and icon. On both paths it finally attaches
 * a restart lambda to the scope from k(). That lambda reruns the function through restartCallback
 * and restartMagazineSeeDetailButton with the same modifier and flags.
 */
package app.ui.magazine2;

import app.color.PackedColor;
import app.booking.model.ThemeMode;
import app.res2.DrawableResources;
import app.res2.StringResources;
import app.typography.ThemeKt;
import app.typography.AppTheme;
import app.ui.edgetoedge.ModifierExtensionsKt;
import app.ui.layout.MeasurePolicy;

import composable.ComposableLambdas;

import layout.Arrangement;
import layout.PaddingModifiers;
import layout.RowContentScope;
import layout.RowMeasurePolicy;

import lang.Unit;

import node.ComposeUiNode;

import functions.Function0;
import functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.D_2;
import androidx.compose.runtime.I2_2;
import androidx.compose.runtime.P_2;
import androidx.compose.runtime.R1_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.v1_2;

import resources.PainterResources;
import resources.ResourceStrings;

import material.IconKt;
import material.TextKt;

import painter.Painter;

import text.TextStyle;

import java.util.Objects;

import unit.Dp;

import ui.loading.Alignment;
import ui.loading.ComposedModifierKt;
import ui.loading.Modifier;

public abstract class MagazineSeeDetailButtonKt {
   /**
    * This adapter takes arguments in the order the restart lambda supplies them and forwards them
    * unchanged to restartMagazineSeeDetailButton.
    */
   public static Unit restartCallback(Modifier modifier, int $changed, int $default, Composer $composer, int $force) {
      return restartMagazineSeeDetailButton(modifier, $changed, $default, $composer, $force);
   }

   public static final void MagazineSeeDetailButton(Modifier modifier, Composer $composer, int $changed, int $default) {
      int $dirty;
      Composer $composer2 = $composer.h(190253918);
      // Bit 1 of $default means no modifier was passed. OR-ing in 6 fills the modifier's two flag
      // bits, so U(modifier) is not called; for example, $changed 0 with $default 1 gives $dirty
      // 6.
      if (($default & 1) != 0) {
         $dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         $dirty = ($composer2.U(modifier) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }

      // Low bits equal to 2 together with a true i() take the L() branch and draw nothing. For
      // example, $dirty 6 has low bits 2 and may skip, while $dirty 4 has low bits 0 and always
      // draws.
      if (($dirty & 3) == 2 && $composer2.i()) {
         $composer2.L();
      } else {
         if (($default & 1) != 0) {
            // The restart lambda below captures modifier after this line, so a defaulted call
            // reruns with Modifier.c.
            modifier = Modifier.c;
         }

         // The D_2.n call here and the D_2.m call after the theme are each guarded by a separate
         // D_2.j() check.
         if (D_2.j()) {
            D_2.n(190253918, $dirty, -1, "com.example.core.ui.views.common.containers.sectionMagazine.header.button.MagazineSeeDetailButtonView (MagazineSeeDetailButtonView.kt:22)");
         }

         // A final copy is needed because modifier is reassigned above, and the anonymous lambda
         // can only capture an effectively final local.
         final Modifier contentModifier = modifier;
         ThemeKt.AppTheme(ThemeMode.LIGHT, ComposableLambdas.rememberLambda(1831284029, true, new Function2() {
            public final void invoke(Composer $composer, int $changed) {
               // Applies the same skip rule to the lambda's own $changed: low bits 2 with a true
               // i() go to L() instead of drawing.
               if (($changed & 3) != 2 || !$composer.i()) {
                  if (D_2.j()) {
                     D_2.n(1831284029, $changed, -1, "com.example.core.ui.views.common.containers.sectionMagazine.header.button.MagazineSeeDetailButtonView.<anonymous> (MagazineSeeDetailButtonView.kt:24)");
                  }

                  Modifier modifier$iv = contentModifier;
                  float radius = Dp.k((float)4);
                  AppTheme theme = AppTheme.INSTANCE;
                  // The 4 dp rounded background with the surfaceVariant color is applied to the
                  // caller's modifier first. The 8 dp and 5 dp padding is then chained onto that
                  // result.
                  Modifier paddedModifier = PaddingModifiers.padding(ModifierExtensionsKt.roundedBackground$default(modifier$iv, radius, PackedColor.box(theme.getColors($composer, 6).getSurfaceVariant()), 0.0F, null, null, 28, null), Dp.k((float)8), Dp.k((float)5));
                  MeasurePolicy measurePolicy = RowMeasurePolicy.create(Arrangement.a.o(Dp.k((float)4)), Alignment.a.i(), $composer, 54);
                  int compositeKeyHash = Long.hashCode(n_2.b($composer, 0));
                  P_2 localMap = $composer.r();
                  Modifier materializedModifier = ComposedModifierKt.e($composer, paddedModifier);
                  ComposeUiNode.Companion nodeCompanion = ComposeUiNode.b0;
                  Function0 factory$iv = nodeCompanion.b();
                  if (!Objects.nonNull($composer.j())) {
                     n_2.d();
                  }

                  // Emits the Row node and applies its measure policy, locals, key hash and modifier.
                  $composer.I();
                  // Only the true branch of f() calls x(factory$iv); either branch is followed by
                  // the same five I2_2 setter calls.
                  if ($composer.f()) {
                     $composer.x(factory$iv);
                  } else {
                     $composer.s();
                  }

                  Composer $this$Row$iv = I2_2.c($composer);
                  I2_2.i($this$Row$iv, measurePolicy, nodeCompanion.d());
                  I2_2.i($this$Row$iv, localMap, nodeCompanion.f());
                  I2_2.e($this$Row$iv, compositeKeyHash, nodeCompanion.c());
                  I2_2.g($this$Row$iv, nodeCompanion.a());
                  I2_2.i($this$Row$iv, materializedModifier, nodeCompanion.e());
                  RowContentScope rowScope = RowContentScope.INSTANCE;
                  // The label is emitted before the icon, and both come before the v() call.
                  String label = ResourceStrings.getString(StringResources.seeDetail, $composer, 0);
                  TextStyle textStyle = theme.getTypography($composer, 6).getCaption();
                  TextKt.g(label, null, theme.getColors($composer, 6).getOnSurfaceVariant(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, $composer, 0, 0, 131066);
                  // The icon passes a null second argument and uses the same onSurfaceVariant
                  // color as the label, so the two match.
                  IconKt.c(PainterResources.painterResource(DrawableResources.seeDetailIcon, $composer, 0), null, null, theme.getColors($composer, 6).getOnSurfaceVariant(), $composer, Painter.$stable | 48, 4);
                  $composer.v();
                  if (D_2.j()) {
                     D_2.m();
                  }
               } else {
                  $composer.L();
               }

            }

            @Override
            public Object invoke(Object composer, Object changed) {
               // Bridges the generic Function2 signature by casting the composer, unboxing the
               // Number flag and returning Unit.
               invoke((Composer) composer, ((Number) changed).intValue());
               return Unit.INSTANCE;
            }
         }, $composer2, 54), $composer2, 54, 0);
         if (D_2.j()) {
            D_2.m();
         }
      }

      // Runs on both the skip and the draw paths; when k() returns null, no restart lambda is
      // attached.
      R1_2 scope = $composer2.k();
      if (scope != null) {
         Modifier restartModifier = modifier;
         // The lambda captures the caller's original $changed and $default, not $dirty, so a rerun
         // recomputes the mask from scratch.
         scope.a((composer, force) -> restartCallback(restartModifier, $changed, $default, (Composer) composer, (Integer) force));
      }
   }

   public static final Unit restartMagazineSeeDetailButton(Modifier modifier, int $changed, int $default, Composer $composer, int $force) {
      // Sets the low bit before v1_2.a processes the flags; for example, $changed 6 becomes 7.
      MagazineSeeDetailButton(modifier, $composer, v1_2.a($changed | 1), $default);
      return Unit.INSTANCE;
   }
}
