/*
 * Shows a 30dp spinner centered in a full-width padded box, used as a loading row. LoadMoreLoading
 * always delegates to LoadMoreLoadingIf with true. LoadMoreLoadingIf emits the box only when its
 * boolean is true; otherwise it emits nothing but still ends its restart group. Each function
 * registers its own Internal wrapper so the runtime can re-run it with the captured modifier and
 * flags.
 */
package ui.loading;

import foundation.SizeModifiers;
import foundation.PaddingModifiers;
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

public abstract class LoadMoreLoadingKt {
    /**
     * A single-parameter restart function: bit 0 of i2 means the modifier was omitted, and it is
     * then replaced by the empty Modifier companion.
     */
    public static final void LoadMoreLoading(
            Modifier modifier, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-757737498);
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (composerStartRestartGroup.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        // The same skip rule as the other loaders applies: (i3 & 3) == 2 means the modifier is
        // unchanged and not forced.
        if ((i3 & 3) != 2 || !composerStartRestartGroup.getSkipping()) {
            Modifier modifier3 =
                    (i2 & 1) != 0 ? Modifier.ModifierCompanionInstance : modifier;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -757737498,
                        i3,
                        -1,
                        "example.sample.core.ui.designSystem.loading.LoadMoreLoading (LoadMoreLoading.kt:44)");
            }
            // Forwards the modifier's three flag bits (i3 & 14) and marks the literal true as
            // static (48). A default mask of 0 means both arguments count as supplied. Example: i3
            // = 6 forwards 6 | 48 = 54, which LoadMoreLoadingIf treats as skippable without asking
            // the composer about either parameter.
            LoadMoreLoadingIf(
                    modifier3, true, composerStartRestartGroup, (i3 & 14) | 48, 0);
            modifier2 = modifier3;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipped: the previous output, including LoadMoreLoadingIf's nodes, is kept as is.
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            final Modifier modifier4 = modifier2;
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return LoadMoreLoadingKt.LoadMoreLoadingInternal(
                            modifier4, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * i2 bit 0 marks an omitted modifier and bit 1 an omitted z. The flags for z sit in bits 4-6
     * of i: 16 same, 32 changed, 48 static.
     */
    public static final void LoadMoreLoadingIf(
            Modifier modifier, boolean z, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2;
        boolean z2;
        Composer composerStartRestartGroup = composer.startRestartGroup(1890824458);
        if ((i2 & 1) != 0) {
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            i3 = i | (composerStartRestartGroup.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        if ((i2 & 2) != 0) {
            i3 |= 48;
            modifier2 = modifier;
            z2 = z;
        } else if ((i & 48) == 0) {
            modifier2 = modifier;
            z2 = z;
            i3 |= composerStartRestartGroup.changed(z2) ? 32 : 16;
        } else {
            modifier2 = modifier;
            z2 = z;
        }
        // Example: a same modifier (2) and a changed z (32) give 34, and 34 & 19 = 2, not 18, so
        // the body runs even if the composer is skipping.
        if ((i3 & 19) != 18 || !composerStartRestartGroup.getSkipping()) {
            if ((i2 & 1) != 0) {
                modifier2 = Modifier.ModifierCompanionInstance;
            }
            Modifier modifier3 = modifier2;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1890824458,
                        i3,
                        -1,
                        "example.sample.core.ui.designSystem.loading.LoadMoreLoading (LoadMoreLoading.kt:18)");
            }
            // When z is false no node is emitted, but the trace is still ended and the restart
            // group still closed below.
            if (z2) {
                // Full width with symmetric padding of 10dp and 20dp, in the order
                // paddingSymmetric takes them; a Center measure policy places children in the
                // middle.
                Modifier modifierFillMaxWidth$default =
                        SizeModifiers.fillMaxWidth$default(modifier3, 0.0f, 1, null);
                float fDp = Dp.dp(20);
                Modifier modifierPaddingSymmetric =
                        PaddingModifiers.paddingSymmetric(
                                modifierFillMaxWidth$default, Dp.dp(10), fDp);
                Alignment.AlignmentCompanion alignmentCompanion = Alignment.INSTANCE;
                MeasurePolicy measurePolicyBoxMeasurePolicy =
                        BoxKt.boxMeasurePolicy(alignmentCompanion.getCenter(), false);
                // The key hash, composition locals and materialized modifier are gathered before
                // the node is started and applied after it is created or reused.
                int iHashCode =
                        Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartRestartGroup, 0));
                CompositionLocalMap currentCompositionLocalMap =
                        composerStartRestartGroup.getCurrentCompositionLocalMap();
                Modifier modifierMaterializeModifier =
                        ComposedModifierKt.materializeModifier(
                                composerStartRestartGroup, modifierPaddingSymmetric);
                ComposeUiNode.ComposeNodeCompanion composeNodeCompanion =
                        ComposeUiNode.Constructor;
                Function0 constructor = composeNodeCompanion.getConstructor();
                if (!Objects.nonNull(composerStartRestartGroup.getApplier())) {
                    ComposablesKt.invalidApplier();
                }
                composerStartRestartGroup.startReusableNode();
                // Inserting means first composition, so a new node is built; otherwise the
                // existing node is reused and updated.
                if (composerStartRestartGroup.getInserting()) {
                    composerStartRestartGroup.createNode(constructor);
                } else {
                    composerStartRestartGroup.useNode();
                }
                Composer composerFromComposer = I2_2.c(composerStartRestartGroup);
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
                BoxScope boxScope = BoxScopeInstance.INSTANCE;
                // The spinner also aligns itself to center, matching the box's Center policy.
                LottieAnimationViews.INSTANCE.LottieAnimationView(
                        SizeModifiers.size(
                                boxScope.align(Modifier.ModifierCompanionInstance, alignmentCompanion.getCenter()),
                                Dp.dp(30)),
                        "ic_spinner.json",
                        null,
                        0.0f,
                        false,
                        0,
                        null,
                        composerStartRestartGroup,
                        48,
                        124);
                // Closes the box; it must pair with the startReusableNode inside the same z
                // branch.
                composerStartRestartGroup.endNode();
            }
            // The resolved modifier, not the possibly omitted original, is captured for the
            // restart lambda.
            modifier2 = modifier3;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            final Modifier modifier4 = modifier2;
            final boolean z3 = z2;
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return LoadMoreLoadingKt.LoadMoreLoadingIfInternal(
                            modifier4,
                            z3,
                            i,
                            i2,
                            (Composer) obj,
                            ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Re-entry for LoadMoreLoadingIf. It sets the force bit before updateChangedFlags and keeps
     * the default mask, so both parameters are re-evaluated under the original defaults.
     */
    public static final Unit LoadMoreLoadingIfInternal(
            Modifier modifier, boolean z, int i, int i2, Composer composer, int i3) {
        LoadMoreLoadingIf(
                modifier, z, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    /**
     * Re-entry for LoadMoreLoading with the same flag handling; the runtime's trailing int is
     * unused.
     */
    public static final Unit LoadMoreLoadingInternal(
            Modifier modifier, int i, int i2, Composer composer, int i3) {
        LoadMoreLoading(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
