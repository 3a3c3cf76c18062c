/*
 * Shows a modal dialog with a 60dp spinner animation centered in a full-size box, but only while
 * the boolean argument is true. BlockLoadingDialog computes change flags for both parameters. When
 * the flag is false it ends tracing and the restart group early and returns without emitting
 * anything. The dismiss callback is remembered once and does nothing, so the dialog goes away only
 * when the caller passes false. Each exit path registers a restart lambda that re-enters through
 * one of two identical wrappers.
 */
package ui.loading;

import window.DialogKt;
import window.DialogProperties;

import foundation.SizeModifiers;
import foundation.BoxKt;
import foundation.BoxScopeInstance;

import ui.lottie.LottieAnimationViews;

import lang.Unit;

import layout.MeasurePolicy;

import node.ComposeUiNode;

import functions.Function0;
import functions.Function2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.I2_2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import lambdas.ComposableLambdas;

import base.Alignment;
import base.ComposedModifierKt;
import base.Modifier;

import unit.Dp;

import java.util.Objects;

public abstract class BlockLoadingDialogKt {
    /**
     * i holds change flags for both parameters, bits 1-3 for the modifier and bits 4-6 for z. i2
     * is the default mask: bit 0 means the modifier was omitted and bit 1 means z was omitted.
     */
    public static final void BlockLoadingDialog(Modifier modifier, boolean z, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2;
        boolean z2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-434124518);
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (composerStartRestartGroup.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        // An omitted z is marked static (48). Otherwise, when the caller left its flag empty ((i &
        // 48) == 0), the composer compares it and records 32 for changed or 16 for same.
        if ((i2 & 2) != 0) {
            i3 |= 48;
            z2 = z;
        } else if ((i & 48) == 0) {
            z2 = z;
            i3 |= composerStartRestartGroup.changed(z2) ? 32 : 16;
        } else {
            z2 = z;
        }
        // Mask 19 keeps the force bit plus the low bit of each parameter's field, and 18 means
        // neither parameter is forced or changed. Example: both defaulted with i = 0 gives 6 | 48
        // = 54, and 54 & 19 = 18, so a skipping composer skips. A changed z gives 6 | 32 = 38, and
        // 38 & 19 = 2, so the body runs.
        if ((i3 & 19) != 18 || !composerStartRestartGroup.getSkipping()) {
            if ((i2 & 1) != 0) {
                modifier = Modifier.ModifierCompanionInstance;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -434124518,
                        i3,
                        -1,
                        "example.sample.core.ui.designSystem.loading.BlockLoadingDialog (BlockLoadingDialog.kt:19)");
            }
            // Hidden state: the trace started above is closed and the restart group ended, then
            // the method returns, so no dialog, node or remembered value is produced. The group
            // must still be ended on this path to keep the composer's groups paired.
            if (!z2) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
                if (recomposeScopeEndRestartGroup != null) {
                    final Modifier modifier3 = modifier;
                    final boolean z3 = z2;
                    // The restart scope is registered even while hidden, so the runtime can re-run
                    // this method with the captured arguments.
                    recomposeScopeEndRestartGroup.updateScope(new Function2() {
                        @Override
                        public final Object invoke(Object obj, Object obj2) {
                            return BlockLoadingDialogKt.BlockLoadingDialogVisibilityChanged(
                                    modifier3,
                                    z3,
                                    i,
                                    i2,
                                    (Composer) obj,
                                    ((Integer) obj2).intValue());
                        }
                    });
                    return;
                }
                return;
            }
            // The dismiss lambda is cached in the slot table. On first composition the slot holds
            // the Empty sentinel, so a new Function0 is stored; later passes reuse that same
            // instance, so Dialog always receives an unchanged callback.
            composerStartRestartGroup.startReplaceGroup(1849434622);
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new Function0() {
                    @Override
                    public final Object invoke() {
                        return BlockLoadingDialogKt.onBlockLoadingDismiss();
                    }
                };
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            Function0 function0 = (Function0) objRememberedValue;
            composerStartRestartGroup.endReplaceGroup();
            final Modifier modifier4 = modifier;
            // The dialog content is a composable lambda, and the caller's modifier, captured as
            // modifier4, is applied inside that content rather than to the Dialog call.
            DialogKt.Dialog(
                    function0,
                    new DialogProperties(false, false, false, 4, null),
                    ComposableLambdas.composableLambda(
                            -903126927,
                            true,
                            new Function2() {
                                @Override
                                public Object invoke(
                                        Object obj, Object obj2) {
                                    content((Composer) obj, ((Number) obj2).intValue());
                                    return Unit.INSTANCE;
                                }

                                public final void content(Composer composer2, int i6) {
                                    // The content lambda applies the single-parameter skip rule:
                                    // unforced and same gives 2, which lets a skipping composer
                                    // reuse the previous content.
                                    if ((i6 & 3) == 2 && composer2.getSkipping()) {
                                        composer2.skipToGroupEnd();
                                        return;
                                    }
                                    if (ComposerKt.isTraceInProgress()) {
                                        ComposerKt.traceEventStart(
                                                -903126927,
                                                i6,
                                                -1,
                                                "example.sample.core.ui.designSystem.loading.BlockLoadingDialog.<anonymous> (BlockLoadingDialog.kt:29)");
                                    }
                                    // The box fills the available space on the caller's modifier
                                    // with a top-start policy, so the spinner centers itself with
                                    // align.
                                    Modifier modifierFillMaxSize$default =
                                            SizeModifiers.fillMaxSize$default(
                                                    modifier4, 0.0f, 1, null);
                                    Alignment.AlignmentCompanion alignmentCompanion = Alignment.INSTANCE;
                                    MeasurePolicy measurePolicyBoxMeasurePolicy =
                                            BoxKt.boxMeasurePolicy(
                                                    alignmentCompanion.getTopStart(), false);
                                    int iHashCode =
                                            Long.hashCode(
                                                    ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));
                                    CompositionLocalMap currentCompositionLocalMap =
                                            composer2.getCurrentCompositionLocalMap();
                                    Modifier modifierMaterializeModifier =
                                            ComposedModifierKt.materializeModifier(
                                                    composer2, modifierFillMaxSize$default);
                                    ComposeUiNode.ComposeNodeCompanion composeNodeCompanion =
                                            ComposeUiNode.Constructor;
                                    Function0 constructor = composeNodeCompanion.getConstructor();
                                    // The same emission steps as the other boxes follow: check the
                                    // applier, create or reuse the node, apply the five gathered
                                    // properties, and close with endNode after the child.
                                    if (!Objects.nonNull(composer2.getApplier())) {
                                        ComposablesKt.invalidApplier();
                                    }
                                    composer2.startReusableNode();
                                    if (composer2.getInserting()) {
                                        composer2.createNode(constructor);
                                    } else {
                                        composer2.useNode();
                                    }
                                    Composer composerFromComposer =
                                            I2_2.c(composer2);
                                    I2_2.i(
                                            composerFromComposer,
                                            measurePolicyBoxMeasurePolicy,
                                            composeNodeCompanion.getSetMeasurePolicy());
                                    I2_2.i(
                                            composerFromComposer,
                                            currentCompositionLocalMap,
                                            composeNodeCompanion.getSetResolvedCompositionLocals());
                                    I2_2.e(
                                            composerFromComposer,
                                            iHashCode,
                                            composeNodeCompanion.getSetCompositeKeyHash());
                                    I2_2.g(
                                            composerFromComposer,
                                            composeNodeCompanion.getInitializer());
                                    I2_2.i(
                                            composerFromComposer,
                                            modifierMaterializeModifier,
                                            composeNodeCompanion.getSetModifier());
                                    // The spinner is 60dp, centered, and named by the
                                    // ic_spinner.json asset; the remaining arguments are passed as
                                    // literals.
                                    LottieAnimationViews.INSTANCE.LottieAnimationView(
                                            SizeModifiers.size(
                                                    BoxScopeInstance.INSTANCE.align(
                                                            Modifier.ModifierCompanionInstance,
                                                            alignmentCompanion.getCenter()),
                                                    Dp.dp(60)),
                                            "ic_spinner.json",
                                            null,
                                            0.0f,
                                            false,
                                            0,
                                            null,
                                            composer2,
                                            48,
                                            124);
                                    // Closes the box node opened inside the content lambda.
                                    composer2.endNode();
                                    if (ComposerKt.isTraceInProgress()) {
                                        ComposerKt.traceEventEnd();
                                    }
                                }
                            },
                            composerStartRestartGroup,
                            54),
                    composerStartRestartGroup,
                    438,
                    0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Records the resolved modifier for the restart lambda.
            modifier2 = modifier4;
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        // Normal exit: ends the group once and registers a re-run through
        // BlockLoadingDialogInternal; the hidden path returned before reaching this point.
        ScopeUpdateScope recomposeScopeEndRestartGroup2 = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup2 != null) {
            final Modifier modifier5 = modifier2;
            final boolean z4 = z2;
            recomposeScopeEndRestartGroup2.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return BlockLoadingDialogKt.BlockLoadingDialogInternal(
                            modifier5,
                            z4,
                            i,
                            i2,
                            (Composer) obj,
                            ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Dismiss handler passed to Dialog. It only returns Unit, so any dismiss request Dialog
     * reports changes nothing, and visibility is controlled solely by z.
     */
    public static final Unit onBlockLoadingDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Re-entry used by the hidden path, identical to BlockLoadingDialogInternal. It sets the force
     * bit, keeps the default mask, and ignores the runtime's trailing int.
     */
    public static final Unit BlockLoadingDialogVisibilityChanged(
            Modifier modifier, boolean z, int i, int i2, Composer composer, int i3) {
        BlockLoadingDialog(
                modifier, z, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Re-entry used after the dialog was composed or skipped.
     */
    public static final Unit BlockLoadingDialogInternal(
            Modifier modifier, boolean z, int i, int i2, Composer composer, int i3) {
        BlockLoadingDialog(
                modifier, z, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
