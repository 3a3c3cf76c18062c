/*
 * Defines two shared holders, one for an input SuspendAction and one for an output SuspendAction.
 * Each holder is made once, at class load, by passing a factory method to O_2.h.
 */
package ui.compose;

import androidx.compose.runtime.O_2;
import androidx.compose.runtime.q1_2;

public abstract class ComposeDefaultsKt {

    public static final q1_2<SuspendAction> defaultInput = O_2.h(null, () -> createDefaultInput(), 1, null);

    public static final q1_2<SuspendAction> defaultOutput = O_2.h(null, () -> createDefaultOutput(), 1, null);

    /**
     * Returns null, so the default input is no action at all, and readers must handle null.
     */
    public static final SuspendAction createDefaultInput() {
        return null;
    }

    public static final SuspendAction createDefaultOutput() {
        return null;
    }

    public static final q1_2<SuspendAction> getDefaultInput() {
        return defaultInput;
    }

    public static final q1_2<SuspendAction> getDefaultOutput() {
        return defaultOutput;
    }
}
