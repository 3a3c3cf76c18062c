/*
 * Draws a full-size loading screen: a padded box holding a centered column with a loading message,
 * a second message, a 10dp spacer and an 80dp drawable animation centered horizontally.
 * ActivityAnimationLoading follows the Compose restart-group pattern. It computes change flags for
 * its one parameter, then either composes or skips, and registers ActivityAnimationLoadingInternal
 * so the runtime can re-run it with the same arguments. Layout nodes are opened with
 * startReusableNode and closed with endNode in reverse order, the column before the box.
 */
package ui.loading;

import foundation.Arrangement;
import foundation.BoxKt;
import foundation.BoxScope;
import foundation.BoxScopeInstance;
import foundation.ColumnKt;
import foundation.ColumnScope;
import foundation.ColumnScopeInstance;
import foundation.PaddingModifiers;
import foundation.SizeModifiers;
import foundation.SpacerKt;

import app.color.PackedColor;

import image.DrawableImageKt;

import lang.Unit;

import ui.layout.ContentScale;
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

import material.TextKt;

import text.TextStyle;

import base.Alignment;
import base.ComposedModifierKt;
import base.Modifier;

import design.DrawableIds;
import design.StringIds;
import res.StringResources;

import style.TextDecoration;

import unit.Dp;

import java.util.Objects;

import theme.AppTheme;

public abstract class ActivityAnimationLoadingKt {

    /**
     * i carries the caller's change flags and i2 the default mask, where bit 0 set means the
     * modifier was omitted; both are captured unchanged by the restart lambda below.
     */
    public static final void ActivityAnimationLoading(Modifier modifier, Composer composer, final int i, final int i2) {
        int i3;
        Modifier modifier2;
        Composer composerStartRestartGroup = composer.startRestartGroup(-418768290);
        int i4 = i2 & 1;
        // An omitted modifier is marked static (6) so it never forces work. Otherwise, if the
        // caller supplied no flag for it ((i & 6) == 0), the composer compares it and records 4
        // for changed or 2 for same.
        if (i4 != 0) {
            i3 = i | 6;
            modifier2 = modifier;
        } else if ((i & 6) == 0) {
            i3 = i | (composerStartRestartGroup.changed(modifier) ? 4 : 2);
            modifier2 = modifier;
        } else {
            modifier2 = modifier;
            i3 = i;
        }
        // Skips only when the force bit is clear, the modifier is same or static, and the composer
        // allows skipping. Example: an omitted modifier with i = 0 gives i3 = 6, and 6 & 3 = 2, so
        // a skipping composer takes skipToGroupEnd. A changed modifier gives 4, and 4 & 3 = 0, so
        // the body runs.
        if ((i3 & 3) != 2 || !composerStartRestartGroup.getSkipping()) {
            // The default is substituted only inside the composing branch, so the skip branch
            // keeps the caller's argument.
            Modifier modifier3 = i4 != 0 ? Modifier.ModifierCompanionInstance : modifier2;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-418768290, i3, -1, "example.sample.core.ui.designSystem.loading.ActivityAnimationLoading (ActivityAnimationLoading.kt:28)");
            }
            Modifier modifierFillMaxSize$default = SizeModifiers.fillMaxSize$default(modifier3, 0.0f, 1, null);
            // The same 16dp is reused for the inner column's padding, so changing it moves both
            // the box content and the column.
            float horizontalPadding = 16;
            Modifier modifierPadding$default = PaddingModifiers.padding$default(modifierFillMaxSize$default, Dp.dp(horizontalPadding), 0.0f, 2, null);
            Alignment.AlignmentCompanion alignmentCompanion = Alignment.INSTANCE;
            MeasurePolicy measurePolicyBoxMeasurePolicy = BoxKt.boxMeasurePolicy(alignmentCompanion.getTopStart(), false);
            // The key hash, composition locals and materialized modifier are read from the
            // composer before the node is started, then applied to the node after it is created or
            // reused.
            int iHashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartRestartGroup, 0));
            CompositionLocalMap currentCompositionLocalMap = composerStartRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composerStartRestartGroup, modifierPadding$default);
            ComposeUiNode.ComposeNodeCompanion composeNodeCompanion = ComposeUiNode.Constructor;
            Function0 constructor = composeNodeCompanion.getConstructor();
            // Reports an invalid applier when the composer has none, before any node is emitted.
            if (!Objects.nonNull(composerStartRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composerStartRestartGroup.startReusableNode();
            // On first composition the composer is inserting and builds a fresh node from the
            // constructor. On later passes the existing node is reused and only its properties
            // below are updated.
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(constructor);
            } else {
                composerStartRestartGroup.useNode();
            }
            // Each gathered value is paired with the matching ComposeUiNode setter; the column
            // node below repeats the same five steps with its own values.
            Composer composerFromComposer = I2_2.c(composerStartRestartGroup);
            I2_2.i(composerFromComposer, measurePolicyBoxMeasurePolicy, composeNodeCompanion.getSetMeasurePolicy());
            I2_2.i(composerFromComposer, currentCompositionLocalMap, composeNodeCompanion.getSetResolvedCompositionLocals());
            I2_2.e(composerFromComposer, iHashCode, composeNodeCompanion.getSetCompositeKeyHash());
            I2_2.g(composerFromComposer, composeNodeCompanion.getInitializer());
            I2_2.i(composerFromComposer, modifierMaterializeModifier, composeNodeCompanion.getSetModifier());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            // Centers the column inside the box, because the box's own policy is top-start and
            // unaligned children would sit in the corner.
            Modifier modifierAlign = boxScope.align(Modifier.ModifierCompanionInstance, alignmentCompanion.getCenter());
            float verticalPadding = Dp.dp(30);
            Modifier modifierPaddingSymmetric = PaddingModifiers.paddingSymmetric(modifierAlign, Dp.dp(horizontalPadding), verticalPadding);
            Arrangement arrangement = Arrangement.INSTANCE;
            // The column stacks children from the top, start-aligned, so only the image, which
            // aligns itself, is centered horizontally.
            MeasurePolicy measurePolicyColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignmentCompanion.getStart(), composerStartRestartGroup, 0);
            int iHashCode2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composerStartRestartGroup, 0));
            CompositionLocalMap currentCompositionLocalMap2 = composerStartRestartGroup.getCurrentCompositionLocalMap();
            Modifier modifierMaterializeModifier2 = ComposedModifierKt.materializeModifier(composerStartRestartGroup, modifierPaddingSymmetric);
            Function0 constructor2 = composeNodeCompanion.getConstructor();
            if (!Objects.nonNull(composerStartRestartGroup.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            composerStartRestartGroup.startReusableNode();
            if (composerStartRestartGroup.getInserting()) {
                composerStartRestartGroup.createNode(constructor2);
            } else {
                composerStartRestartGroup.useNode();
            }
            Composer composerFromComposer2 = I2_2.c(composerStartRestartGroup);
            I2_2.i(composerFromComposer2, measurePolicyColumnMeasurePolicy, composeNodeCompanion.getSetMeasurePolicy());
            I2_2.i(composerFromComposer2, currentCompositionLocalMap2, composeNodeCompanion.getSetResolvedCompositionLocals());
            I2_2.e(composerFromComposer2, iHashCode2, composeNodeCompanion.getSetCompositeKeyHash());
            I2_2.g(composerFromComposer2, composeNodeCompanion.getInitializer());
            I2_2.i(composerFromComposer2, modifierMaterializeModifier2, composeNodeCompanion.getSetModifier());
            ColumnScope columnScope = ColumnScopeInstance.INSTANCE;
            Modifier modifierFillMaxWidth$default = SizeModifiers.fillMaxWidth$default(Modifier.ModifierCompanionInstance, 0.0f, 1, null);
            String strStringResource = StringResources.stringResource(StringIds.loadingMessage, composerStartRestartGroup, 0);
            AppTheme appTheme = AppTheme.INSTANCE;
            TextStyle bodyMedium = appTheme.getTypography(composerStartRestartGroup, 6).getBodyMedium();
            // Both texts fill the width and differ only in string resource and typography,
            // bodyMedium here and bodyLarge for the second; the flag and mask arguments are
            // identical in both calls.
            TextKt.Text(strStringResource, modifierFillMaxWidth$default, 0L, null, 0L, null, null, null, 0L, null, TextDecoration.create(TextDecoration.INSTANCE.getNone()), 0L, 0, false, 0, 0, null, bodyMedium, composerStartRestartGroup, 48, 0, 130044);
            Modifier modifierFillMaxWidth$default2 = SizeModifiers.fillMaxWidth$default(Modifier.ModifierCompanionInstance, 0.0f, 1, null);
            String strStringResource2 = StringResources.stringResource(StringIds.subMessage, composerStartRestartGroup, 0);
            TextStyle bodyLarge = appTheme.getTypography(composerStartRestartGroup, 6).getBodyLarge();
            TextKt.Text(strStringResource2, modifierFillMaxWidth$default2, 0L, null, 0L, null, null, null, 0L, null, TextDecoration.create(TextDecoration.INSTANCE.getNone()), 0L, 0, false, 0, 0, null, bodyLarge, composerStartRestartGroup, 48, 0, 130044);
            SpacerKt.Spacer(SizeModifiers.height(Modifier.ModifierCompanionInstance, Dp.dp(10)), composerStartRestartGroup, 6);
            Modifier modifierImage = columnScope.align(SizeModifiers.width(Modifier.ModifierCompanionInstance, Dp.dp(80)), alignmentCompanion.getCenterHorizontally());
            int activityAnimation = DrawableIds.activityAnimation;
            long transparent = PackedColor.Companion.getTransparent();
            ContentScale crop = ContentScale.INSTANCE.getCrop();
            // Draws the activity animation drawable 80dp wide, with a transparent color argument
            // and crop scaling.
            DrawableImageKt.DrawableImage(modifierImage, activityAnimation, transparent, crop, null, false, 0, false, 0, composerStartRestartGroup, 12782976, 336);
            // The first endNode closes the column and the second closes the box; dropping either
            // leaves the node tree unbalanced.
            composerStartRestartGroup.endNode();
            composerStartRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Hands the resolved modifier to the restart lambda.
            modifier2 = modifier3;
        } else {
            // Nothing changed: the previously emitted nodes are kept and the group is left as it
            // was.
            composerStartRestartGroup.skipToGroupEnd();
            modifier2 = modifier;
        }
        // endRestartGroup may return null; only a non-null scope receives the lambda that re-runs
        // this function with the captured modifier and flags.
        ScopeUpdateScope recomposeScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (recomposeScopeEndRestartGroup != null) {
            final Modifier modifier4 = modifier2;
            recomposeScopeEndRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ActivityAnimationLoadingKt.ActivityAnimationLoadingInternal(
                            modifier4, i, i2, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Re-entry point for the restart lambda. It sets bit 0, the force flag, before
     * updateChangedFlags so the re-run does not skip, and passes the default mask unchanged. The
     * runtime's trailing int is ignored.
     */
    public static final Unit ActivityAnimationLoadingInternal(
            Modifier modifier, int i, int i2, Composer composer, int i3) {
        ActivityAnimationLoading(
                modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }
}
