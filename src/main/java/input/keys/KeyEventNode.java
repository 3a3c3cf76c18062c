/*
 * Keeps two optional handlers and answers each key callback by converting the Android KeyEvent
 * with KeyEventConverter.fromAndroid and returning the matching handler's Boolean; with no handler
 * it returns false.
 */
package input.keys;

import Ye.l_2;

import android.view.KeyEvent;

import y0.n_2;

public final class KeyEventNode extends n_2.c_2 implements KeyInputHandler {
    public l_2 keyEventHandler;
    public l_2 previewKeyHandler;

    public KeyEventNode(l_2 keyEventHandler, l_2 previewKeyHandler) {
        this.keyEventHandler = keyEventHandler;
        this.previewKeyHandler = previewKeyHandler;
    }

    @Override
    public boolean onPreviewKeyEvent(KeyEvent event) {
        l_2 handler = this.previewKeyHandler;
        if (handler != null) {
            // The handler must return a Boolean; the cast and unboxing fail on anything else,
            // including null.
            return ((Boolean) handler.invoke(KeyEventConverter.fromAndroid(event))).booleanValue();
        }
        return false;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        l_2 handler = this.keyEventHandler;
        if (handler != null) {
            return ((Boolean) handler.invoke(KeyEventConverter.fromAndroid(event))).booleanValue();
        }
        return false;
    }

    /**
     * Setters swap handlers in place, so later events use the new one without a new node.
     */
    public final void setKeyEventHandler(l_2 handler) {
        this.keyEventHandler = handler;
    }

    public final void setPreviewKeyHandler(l_2 handler) {
        this.previewKeyHandler = handler;
    }
}
