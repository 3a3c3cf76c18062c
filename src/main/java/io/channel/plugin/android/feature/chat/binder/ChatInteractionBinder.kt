/*
 * Works out which footer state a chat screen shows and passes it to a callback. A six-store
 * subscription recomputes the state whenever channel operations, teams, the workflow entry, the
 * clock, the footer category map or the language change. getState(now) runs the same computation
 * on demand from the stores' current values. Both paths first resolve the chat's channel
 * operation. They then take a footer category key from the chat's own setting or, for the
 * front-determined value, from its state and close timeout, and look that key up in the category
 * map. setUserChat swaps the chat that the computation reads.
 */
package io.channel.plugin.android.feature.chat.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.selector.ChannelSelector
import com.dordavel.channel.plugin.android.store.binder.Binder6

import io.channel.plugin.android.feature.chat.view.footer.ChatInteractionView
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.FooterCategory
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.model.api.UserChatState
import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TeamStore
import io.channel.plugin.android.store.TimerStore
import io.channel.plugin.android.store.WorkflowEntryStore

/**
 * Holds the chat as a var because setUserChat replaces it, and every computation reads the current
 * value rather than a captured copy.
 */
class ChatInteractionBinder(
    private var userChat: UserChat,
    private val action: (ChatInteractionView.State) -> Unit
) : Binder() {
    /**
     * Keys looked up in the footer category map. DETERMINED_BY_FRONT is also the value of a chat's
     * footerCategory that asks for the key to be chosen here.
     */
    object Const {
        const val BLOCKED_WITH_CHAT_UNAVAILABLE_MESSAGE = "blockedWithChatUnavailableMessage"
        const val BLOCKED_CLOSED_CHAT_WITHOUT_BUTTON = "blockedClosedChatWithoutButton"
        const val BLOCKED_CLOSED_CHAT_WITH_NEW_CHAT_BUTTON = "blockedClosedChatWithNewChatButton"
        const val DETERMINED_BY_FRONT = "determinedByFront"
        const val INPUT_WITH_TYPE_MESSAGE = "inputWithTypeMessage"
    }

    // The language is bound only so that a language change re-evaluates the state.
    private val binder: StoreBinder = Binder6(
        ChannelOperationStore.get().channelOperations,
        TeamStore.get().teams,
        WorkflowEntryStore.get().workflowEntry,
        TimerStore.get().now,
        FooterCategoryStore.get().footerCategoryMap,
        SettingsStore.get().language
    ).bind { channelOperations, teams, workflowEntry, now, footerCategoryMap, _ ->
        action(getState(channelOperations, teams, workflowEntry, now, footerCategoryMap))
    }

    override fun unbind() {
        binder.unbind()
    }

    /**
     * Synchronous variant that reads each store's current value but takes the time from the caller
     * instead of the timer store.
     */
    fun getState(now: Long) = getState(
        ChannelOperationStore.get().channelOperations.get(),
        TeamStore.get().teams.get(),
        WorkflowEntryStore.get().workflowEntry.get(),
        now,
        FooterCategoryStore.get().footerCategoryMap.get()
    )

    fun setUserChat(userChat: UserChat) {
        // Assigned before revoke, so any later run of the bind callback, which reads userChat,
        // sees the new chat.
        this.userChat = userChat
        binder.revoke()
    }

    private fun getState(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>,
        workflowEntry: WorkflowEntry?,
        now: Long,
        footerCategoryMap: Map<String, FooterCategory>
    ): ChatInteractionView.State {
        val footerCategory =
            getFooterCategory(channelOperations, teams, workflowEntry, now, footerCategoryMap)

        return ChatInteractionView.State.fromFooterCategory(footerCategory)
    }

    /**
     * Returns null when no channel operation resolves, when the chat's footerCategory is neither a
     * map key nor DETERMINED_BY_FRONT, or when the chosen key is missing from the map.
     */
    private fun getFooterCategory(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>,
        workflowEntry: WorkflowEntry?,
        now: Long,
        footerCategoryMap: Map<String, FooterCategory>
    ) = getChatOperation(channelOperations, teams)?.run {
        val hasMultipleChannels = channelOperations.values.size > 1
        val footerCategory = userChat.footerCategory
        when {
            // A key present in the map is checked first, so it wins even when it equals the
            // DETERMINED_BY_FRONT string.
            footerCategory != null && footerCategoryMap.containsKey(footerCategory) -> {
                footerCategoryMap[footerCategory]
            }
            footerCategory == Const.DETERMINED_BY_FRONT -> {
                when (userChat.state) {
                    UserChatState.Initial -> {
                        if (ChannelSelector.shouldAcceptAction(this)) Const.INPUT_WITH_TYPE_MESSAGE
                        else Const.BLOCKED_WITH_CHAT_UNAVAILABLE_MESSAGE
                    }
                    UserChatState.Closed -> {
                        val closedAt = userChat.closedAt
                        val blockReplyingAfterClosedTimeDuration =
                            blockReplyingAfterClosedTimeDuration
                        // A duration of zero blocks replies as soon as the chat closes. A null
                        // duration makes both checks false, so a closed chat keeps the input.
                        val timeLimitReached = blockReplyingAfterClosedTimeDuration == 0L
                        // Example: closedAt 1000, duration 500 and now 1600 give 1600 > 1500, so
                        // replies are blocked. At now 1500 they are not, because the comparison is
                        // strict.
                        val timeoutReached = closedAt != null &&
                                blockReplyingAfterClosedTimeDuration != null &&
                                now > closedAt + blockReplyingAfterClosedTimeDuration

                        if (timeLimitReached || timeoutReached) {
                            // A new-chat button is offered if more than one channel operation
                            // exists in total, the resolved operation accepts actions, or a
                            // workflow entry is present.
                            if (hasMultipleChannels || ChannelSelector.shouldAcceptAction(this) || workflowEntry != null) Const.BLOCKED_CLOSED_CHAT_WITH_NEW_CHAT_BUTTON
                            else Const.BLOCKED_CLOSED_CHAT_WITHOUT_BUTTON
                        } else Const.INPUT_WITH_TYPE_MESSAGE
                    }
                    else -> Const.INPUT_WITH_TYPE_MESSAGE
                }.let { category -> footerCategoryMap[category] }
            }
            else -> null
        }
    }

    // helper functions

    // Should be in order
    // 1. Team's operation
    // 2. Default operation
    // 3. null
    private fun getChatOperation(
        channelOperations: Map<String, ChannelOperation>,
        teams: Map<String, Team>
    ): ChannelOperation? {
        // 1. Get team first.
        return userChat.teamId?.let { teams[it] }
            // 2. Get team's operation.
            ?.let { team ->
                team.channelOperationId?.let { channelOperations[it] }
            } ?: channelOperations.values.find { it.defaultOperation }
    }
}
