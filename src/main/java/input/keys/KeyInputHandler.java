/*
 * Extends k_2 with preview and normal callbacks that take an Android KeyEvent and return a
 * boolean.
 */
package input.keys;

import Y0.k_2;

import android.view.KeyEvent;

public interface KeyInputHandler extends k_2 {
    boolean onPreviewKeyEvent(KeyEvent event);

    boolean onKeyEvent(KeyEvent event);
}
