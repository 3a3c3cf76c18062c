/*
 * Chains a KeyEventElement onto the modifier with d, setting only the normal or only the preview
 * handler.
 */
package input.keys;

import Ye.l_2;

import y0.n_2;

public abstract class KeyEventModifiersKt {
    public static final n_2 onKeyEvent(n_2 modifier, l_2 onKeyEvent) {
        return modifier.d(new KeyEventElement(onKeyEvent, null));
    }

    public static final n_2 onPreviewKeyEvent(n_2 modifier, l_2 onPreviewKeyEvent) {
        return modifier.d(new KeyEventElement(null, onPreviewKeyEvent));
    }
}
