/*
 * Checks whether a chat interaction state is its Input variant; null yields false.
 */
package io.channel.plugin.android.feature.chat.view.footer;

public abstract class ChatInputStates {
    public static boolean isInputState(ChatInteractionView.State state) {
        return state instanceof ChatInteractionView.State.Input;
    }
}
