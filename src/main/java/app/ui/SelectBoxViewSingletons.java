/*
 * Holds two composable lambda wrappers, each around a shared render singleton. Each wrapper's key
 * matches its lambda's trace key.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SelectBoxViewSingletons {
    public static final SelectBoxViewSingletons INSTANCE = new SelectBoxViewSingletons();

    /**
     * Only lambda1 has an instance getter; lambda2 is reached through the static field.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(1856065244, false, SelectBoxLambda1.INSTANCE);

    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(166377993, false, SelectBoxLambda2.INSTANCE);

    public final Function2 getLambda1() {
        return lambda1;
    }
}
