/*
 * Turns an int into a float by passing it to g1 on the f_2 read from the composer with e0_2.f(),
 * bracketing that read between V and P calls that share the key -835960342.
 */
package app.ui.edgetoedge;

import Z0.e0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import w1.f_2;

public abstract class TypeConversionsKt {
    public static final float toDp(int $this$toDp, Composer $composer, int $changed) {
        $composer.V(-835960342);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-835960342, $changed, -1, "kr.co.belrato.core.ui.extensions.toDp (TypeConversionExtensions.kt:6)");
        }
        f_2 density = (f_2) $composer.m(e0_2.f());
        float result$iv = density.g1($this$toDp);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.P();
        return result$iv;
    }
}
