/*
 * Chooses the avatars and title shown in a chat header and passes them, with an operating-time
 * summary, to a callback. A seven-store subscription reruns the choice when the channel, channel
 * operations, teams, managers, operators, bots or language change. Each run resolves the chat's
 * channel operation and builds the OperationTime from it. It then picks, in order, the handling
 * bot, the assigned manager or the channel shown in that manager's place, the channel when
 * operator profiles are hidden, or the first two operators. setUserChat swaps the chat that the
 * callback reads.
 */
package io.channel.plugin.android.feature.chat.binder

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.store.binder.Binder7

import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.feature.chat.view.ChatTitleView
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.ManagerStore
import io.channel.plugin.android.store.SettingsStore
import io.channel.plugin.android.store.TeamStore

import callback.Vertical

class ChatTitleBinder(
    private var userChat: UserChat,
    private var action: Vertical
) : Binder() {
    /**
     * The bots and language values are ignored and are bound only so that their changes rerun the
     * callback. The bot shown comes from the chat's handling instead.
     */
    private val binder: StoreBinder = Binder7(
        ChannelStore.get().channelState,
        ChannelOperationStore.get().channelOperations,
        TeamStore.get().teams,
        ManagerStore.get().managers,
        ManagerStore.get().operators,
        BotStore.get().bots,
        SettingsStore.get().language
    ).bind { channel, channelOperations, teams, managers, operators, _, _ ->
        getChannelOperation(channelOperations, teams).let { channelOperation ->
            val isSystemBot =
                userChat.handlingType == "alf"
            // False when no channel operation resolves.
            val inOperation = channelOperation?.inOperation == true
            // Counts every channel operation, not only the one tied to this chat's team.
            val multipleCategories = channelOperations.size > 1
            val handlingType = userChat.handling?.type
            val operationTime = ChatTitleView.OperationTime.of(
                multipleCategories,
                handlingType,
                inOperation,
                ExpectedResponseDelay.fromValue(channelOperation?.expectedResponseDelay),
                AwayOption.fromValue(channelOperation?.awayOption),
                channelOperation?.nextOperatingAt,
                isSystemBot
            )

            val responseDelay =
                ExpectedResponseDelay.fromValue(channelOperation?.expectedResponseDelay)
            // Branch order sets precedence: a handling system bot outranks an assignee, and an
            // assignee outranks the channel's profile setting.
            when {
                // If handled by a bot
                isSystemBot && userChat.handling?.bot != null -> userChat.handling?.bot.let {
                    // The third argument is true only on this branch.
                    action.invoke(
                        listOf(it),
                        it?.name,
                        true,
                        operationTime
                    )
                }

                // If assigned manager
                userChat.assigneeId != null -> userChat.assigneeId
                    ?.let { managers[it] }
                    .let { manager ->
                        if (manager?.displayAsChannel == true) {
                            action.invoke(
                                listOf(channel),
                                channel?.name,
                                false,
                                operationTime
                            )
                        } else {
                            // An assigneeId with no entry in managers still lands here, passing a
                            // list that holds null and a null name.
                            action.invoke(
                                listOf(manager),
                                manager?.name,
                                false,
                                operationTime
                            )
                        }
                    }

                // If the channel hides operator profiles
                channel?.showOperatorProfile == false ->
                    action.invoke(
                        listOf(channel),
                        channel.name,
                        false,
                        operationTime
                    )

                // Two operators if at least two are available in operation without delay, otherwise the channel
                else -> operators.takeIf { it.size >= 2 && inOperation && responseDelay != ExpectedResponseDelay.Delayed }
                    ?.let { list -> action.invoke(list.toList().subList(0, 2), channel?.name, false, operationTime) }
                    ?: let {
                        // Fallback when there are fewer than two operators, the operation is not
                        // in operation, or the delay is Delayed. With no channel state the list
                        // holds null. The branch above takes the first two operators in the
                        // collection's iteration order.
                        action.invoke(
                            listOf(channel),
                            channel?.name,
                            false,
                            operationTime
                        )
                    }
            }
        }
    }

    override fun unbind() {
        binder.unbind()
    }

    fun setUserChat(userChat: UserChat) {
        this.userChat = userChat
        // Assigned before revoke, so the callback's later runs read the new chat.
        binder.revoke()
    }

    /**
     * Prefers the operation linked to the chat's team. It falls back to the first default
     * operation when the chat has no team, the team is missing, the team has no operation id, or
     * that id is not in the map.
     */
    private fun getChannelOperation(
        channelOperations: Map<String, ChannelOperation>, teams: Map<String, Team>
    ): ChannelOperation? {
        val team = userChat.teamId
            ?.let { teams[it] }

        return team?.let {
            it.channelOperationId?.let { channelOperations[it] }
        } ?: channelOperations.values
            .find { it.defaultOperation }
    }
}
