/*
 * Shows a 60dp spinner animation centered in a box that fills the available size. SpinnerLoading
 * follows the single-parameter restart-group pattern and emits one box node around the spinner.
 * SpinnerLoadingInternal is the re-entry point the registered restart lambda calls.
 */
package ui.loading;

import foundation.SizeModifiers;
import foundation.BoxKt;
import foundation.BoxScope;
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

import base.Alignment;
import base.ComposedModifierKt;
import base.Modifier;

import unit.Dp;

import java.util.Objects;

public abstract class SpinnerLoadingKt {

    /**
     * Sets bit 0, the force flag, before updateChangedFlags so the re-run composes instead of
     * skipping. It passes the default mask through so an omitted modifier is defaulted again, and
     * ignores the trailing int.
     */
    public static final Unit SpinnerLoadingInternal(
            Modifier modifier, int i, int i2, Composer composer, int i3) {
        SpinnerLoading(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    public static final void SpinnerLoading(
            Modifier modifier, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-1455238362);
        // An omitted modifier is marked static (6). Otherwise, with no caller flag, the composer
        // compares it, giving 4 for changed and 2 for same.
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (composerStartRestartGroup.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        // Example: a changed modifier gives i3 = 4, and 4 & 3 = 0, so the body runs. Same or
        // static gives 2, and the composer may skip.
        if ((i3 & 3) != 2 || !composerStartRestartGroup.getSkipping()) {
            Modifier modifier3 = (i2 & 1) != 0 ? Modifier.ModifierCompanionInstance : modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1455238362,
                        i3,
                        -1,
                        "example.sample.core.ui.designSystem.loading.SpinnerLoading (SpinnerLoading.kt:16)");
            }
            // The box fills the space on the caller's modifier but uses top-start placement, so
            // the spinner must align itself to center.
            Modifier modifierFillMaxSize$default = SizeModifiers.fillMaxSize$default(modifier3, 0.0f, 1, null);
            Alignment.AlignmentCompanion alignmentCompanion = Alignment.INSTANCE;
            MeasurePolicy measurePolicyBoxMeasurePolicy = BoxKt.boxMeasurePolicy(alignmentCompanion.getTopStart(), false);
            // These three values are read before the node is started and applied to it afterward.
            int iHashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartRestartGroup, 0));
            CompositionLocalMap currentCompositionLocalMap = composerStartRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composerStartRestartGroup, modifierFillMaxSize$default);
            ComposeUiNode.ComposeNodeCompanion composeNodeCompanion = ComposeUiNode.Constructor;
            Function0 constructor = composeNodeCompanion.getConstructor();
            if (!Objects.nonNull(composerStartRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composerStartRestartGroup.startReusableNode();
            // First composition builds a new node from the constructor; recomposition reuses the
            // node and only updates its properties.
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(constructor);
            } else {
                composerStartRestartGroup.useNode();
            }
            Composer composerFromComposer = I2_2.c(composerStartRestartGroup);
            I2_2.i(composerFromComposer, measurePolicyBoxMeasurePolicy, composeNodeCompanion.getSetMeasurePolicy());
            I2_2.i(composerFromComposer, currentCompositionLocalMap, composeNodeCompanion.getSetResolvedCompositionLocals());
            I2_2.e(composerFromComposer, iHashCode, composeNodeCompanion.getSetCompositeKeyHash());
            I2_2.g(composerFromComposer, composeNodeCompanion.getInitializer());
            I2_2.i(composerFromComposer, modifierMaterializeModifier, composeNodeCompanion.getSetModifier());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Modifier modifierAlign = boxScope.align(Modifier.ModifierCompanionInstance, alignmentCompanion.getCenter());
            float fDp = Dp.dp(60);
            // Assigned before the spinner call so the restart lambda captures the defaulted
            // modifier.
            modifier2 = modifier3;
            LottieAnimationViews.INSTANCE.LottieAnimationView(SizeModifiers.size(modifierAlign, fDp), "ic_spinner.json", null, 0.0f, false, 0, null, composerStartRestartGroup, 48, 124);
            // Closes the box node; it must come after the spinner so the spinner is emitted as its
            // child.
            composerStartRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        // Only a non-null scope receives the re-run lambda.
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            final Modifier modifier4 = modifier2;
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return SpinnerLoadingKt.SpinnerLoadingInternal(modifier4, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }
}
