/*
 * Shows a 60dp spinner animation from ic_spinner.json, sized directly on the caller's modifier
 * with no wrapping layout. InitLoading uses the single-parameter restart-group pattern and
 * registers InitLoadingInternal so the runtime can re-run it with the same modifier and flags.
 */
package ui.loading;

import foundation.SizeModifiers;

import ui.lottie.LottieAnimationViews;

import lang.Unit;

import functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import base.Modifier;

import unit.Dp;

public abstract class InitLoadingKt {
    public static final void InitLoading(
            Modifier modifier, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(994719174);
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (composerStartRestartGroup.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        // Skips when the modifier flag is same or static and no force bit is set. Example: an
        // omitted modifier with i = 0 gives i3 = 6, and 6 & 3 = 2.
        if ((i3 & 3) != 2 || !composerStartRestartGroup.getSkipping()) {
            Modifier modifier3 =
                    (i2 & 1) != 0 ? Modifier.ModifierCompanionInstance : modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        994719174,
                        i3,
                        -1,
                        "example.sample.core.ui.designSystem.loading.InitLoading (InitLoading.kt:16)");
            }
            // The 60dp size is chained after the caller's modifier rather than replacing it.
            LottieAnimationViews.INSTANCE.LottieAnimationView(
                    SizeModifiers.size(modifier3, Dp.dp(60)),
                    "ic_spinner.json",
                    null,
                    0.0f,
                    false,
                    0,
                    null,
                    composerStartRestartGroup,
                    48,
                    124);
            modifier2 = modifier3;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        // Only a non-null scope receives the re-run lambda, which captures the resolved modifier
        // and the original flags.
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            final Modifier modifier4 = modifier2;
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return InitLoadingKt.InitLoadingInternal(
                            modifier4, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Sets bit 0, the force flag, before updateChangedFlags so the re-run composes instead of
     * skipping; the runtime's trailing int is ignored.
     */
    public static final Unit InitLoadingInternal(
            Modifier modifier, int i, int i2, Composer composer, int i3) {
        InitLoading(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
