/*
 * Renders a sample SelectBox with an empty string, a fixed literal text and a remembered no-op
 * callback. invoke casts its two arguments and delegates to render. render skips when allowed and
 * otherwise wraps drawing in trace events while tracing runs. SelectBoxViewSingletons wraps the
 * single instance under key 166377993.
 */
package app.ui;

import H.G1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

public final class SelectBoxLambda2 implements Function2 {
    public static final SelectBoxLambda2 INSTANCE = new SelectBoxLambda2();

    public final void render(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and the composer permits skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(166377993, changed, -1, "kr.co.sampleapp.core.ui.designSystem.selectBox.ComposableSingletons$SelectBoxViewKt.lambda$166377993.<anonymous> (SelectBoxView.kt:90)");
            }
            Modifier modifier = G1_2.h(Modifier.Companion, 0.0F, 1, null);
            composer.V(1849434622);
            // Remembered no-op callback, created once per composition slot
            Object object = composer.rememberedValue();
            // The lambda is stored only while the slot is empty, so later recompositions pass the
            // same callback instance.
            if (object == Composer.Companion.getEmpty()) {
                object = (Function0) () -> returnUnit();
                composer.updateRememberedValue(object);
            }
            composer.P();
            // The trailing integers are the changed and default bit masks for this call.
            SelectBoxKt.SelectBox(modifier, "", "힌트 입니다.", false, null, null, (Function0) object, composer, 1573302, 56);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    /**
     * Body of the remembered callback: it returns Unit and does nothing else.
     */
    public static final Unit returnUnit() {
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
