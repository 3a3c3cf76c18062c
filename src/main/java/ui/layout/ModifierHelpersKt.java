/*
 * Pairs a modifier that attaches a value with a lookup that reads that value back out of parent
 * data.
 */
package ui.layout;

import modifier.Modifier;

public abstract class ModifierHelpersKt {
    public static final Object getProvidedValue(MeasureScope $this$providedValue) {
        Object v = $this$providedValue.getParentData();
        // Parent data that is not a ValueProvider, null included, yields null, so a caller cannot
        // tell that case apart from a provided null value.
        ValueProvider valueProvider = v instanceof ValueProvider ? (ValueProvider) v : null;
        if ((valueProvider != null)) {
            return valueProvider.getValue();
        }
        return null;
    }

    public static final Modifier withValue(Modifier $this$withValueModifier, Object value) {
        return $this$withValueModifier.then(new ValueElement(value));
    }
}
