/*
 * Draws a fixed select-box icon as a composable body. invoke unpacks the composer and changed
 * flags and hands them to render, which either skips the group or paints the icon. One shared
 * instance is wrapped by SelectBoxViewSingletons under key 1856065244.
 */
package app.ui;

import B.n0_2;

import kotlin.Unit;

import app.res2.DrawableResources;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import e1.c_2;

public final class SelectBoxLambda1 implements Function2 {
    public static final SelectBoxLambda1 INSTANCE = new SelectBoxLambda1();

    public final void render(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and the composer permits skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The start and end trace calls are paired under the same tracing check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1856065244, changed, -1, "kr.co.sampleapp.core.ui.designSystem.selectBox.ComposableSingletons$SelectBoxViewKt.lambda$1856065244.<anonymous> (SelectBoxView.kt:31)");
            }
            n0_2.c(c_2.c(DrawableResources.selectBoxIcon, composer, 0), null, null, null, null, 0.0F, null, composer, K0.c_2.g | 48, 124);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
