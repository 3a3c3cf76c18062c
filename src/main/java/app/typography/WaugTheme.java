/*
 * Gives composable code one entry point for the current theme values: each of its five getters
 * reads a composition local with composer.consume and casts the result to the expected type. Every
 * getter follows the same order: composer.V with a fixed key, an optional trace start, the
 * consume, the matching trace end, and then composer.P before returning. Both V and P are called
 * on every path.
 */
package app.typography;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class WaugTheme {

    public final WaugColors getColors(Composer composer, int changed) {
        composer.V(-430625989);
        // traceEventStart and traceEventEnd are each guarded by isTraceInProgress, so neither is
        // called when tracing is off. The key given to traceEventStart is the same one passed to
        // composer.V, and changed is used only there.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-430625989, changed, -1, "kr.co.belrato.core.ui.designSystem.resources.WaugTheme.<get-color> (Theme.kt:505)");
        }

        WaugColors colors = (WaugColors) composer.consume(ThemeKt.getLocalColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.P();
        return colors;
    }

    public final SemanticColors getSemanticColors(Composer composer, int changed) {
        composer.V(1096701897);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1096701897, changed, -1, "kr.co.belrato.core.ui.designSystem.resources.WaugTheme.<get-semanticColor> (Theme.kt:509)");
        }

        SemanticColors colors = (SemanticColors)composer.consume(ThemeKt.getLocalSemanticColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.P();
        return colors;
    }

    public final Shapes getShapes(Composer composer, int changed) {
        composer.V(-1139973264);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1139973264, changed, -1, "kr.co.belrato.core.ui.designSystem.resources.WaugTheme.<get-shape> (Theme.kt:513)");
        }

        // The cast relies on LocalShape holding a Shapes; when no ancestor provides one, consume
        // returns the default, Shapes.INSTANCE.
        Shapes shapes = (Shapes)composer.consume(LocalShapeKt.getLocalShape());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.P();
        return shapes;
    }

    public final Spacing getSpacing(Composer composer, int changed) {
        composer.V(1269863254);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1269863254, changed, -1, "kr.co.belrato.core.ui.designSystem.resources.WaugTheme.<get-spacing> (Theme.kt:517)");
        }

        // This follows the same pattern as getShapes; without a provider, the result is
        // Spacing.INSTANCE from LocalSpacingKt.
        Spacing spacing = (Spacing)composer.consume(LocalSpacingKt.getLocalSpacing());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.P();
        return spacing;
    }

    public final WaugTypography getTypography(Composer composer, int changed) {
        composer.V(-1135298754);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1135298754, changed, -1, "kr.co.belrato.core.ui.designSystem.resources.WaugTheme.<get-typography> (Theme.kt:501)");
        }

        WaugTypography typography = (WaugTypography)composer.consume(TypographyKt.getLocalTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.P();
        return typography;
    }

    public static final int STABLE = 0;

    public static final  WaugTheme INSTANCE = new WaugTheme();
}
