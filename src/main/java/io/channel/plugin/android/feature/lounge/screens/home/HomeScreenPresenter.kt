/*
 * Drives the lounge home screen by feeding store snapshots, RxBus events and REST results into a
 * ChatMessageItemsProducer, whose callback trims the produced items and splits them into a main
 * chat and a short list of other chats for the view. Lounge bundle state changes reset or refill
 * the producer and start media fetches. User actions go either straight to Api calls or to an
 * ActionHandler, whose shared-flow results are forwarded to the view. Calls bound under a
 * BindAction key can later be checked or cancelled by that key, as readAll and the Loading branch
 * do.
 */
package io.channel.plugin.android.feature.lounge.screens.home

import io.channel.plugin.android.feature.lounge.screens.home.binder.AppMessengerBinder
import io.channel.plugin.android.base.presenter.BasePresenter
import io.channel.plugin.android.feature.chat.model.ActionHandledResult
import io.channel.plugin.android.feature.chat.usecase.ActionHandler
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.response.ChatSessionBus
import io.channel.plugin.android.model.socket.UserChatSocketData
import io.channel.plugin.android.model.socket.UserSocketData
import io.channel.plugin.android.model.web_view.WamEvent
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.presentation.common.message.producer.ChatMessageItemsProducer
import io.channel.plugin.android.store.BotStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.UserStore
import io.channel.plugin.android.util.AppearanceProvider
import io.channel.plugin.android.view.loadingbox.model.ErrorState
import io.channel.plugin.android.view.loadingbox.model.IdleState
import io.channel.plugin.android.view.loadingbox.model.LoadingState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.store.binder.Binder1
import com.dordavel.channel.plugin.android.util.TimeUtils
import kotlinx.coroutines.flow.onEach

internal class HomeScreenPresenter (
    val view: HomeScreenContract.View,
    private val canCall: Boolean,
    appearanceProvider: AppearanceProvider,
): BasePresenter(), HomeScreenContract.Presenter {

    /**
     * Each list the producer emits goes through handleItems, so filtering and splitting happen
     * there rather than in the producer.
     */
    private val producer = ChatMessageItemsProducer { items ->
        handleItems(items)
    }
    private val appMessengerBinder: AppMessengerBinder =
        AppMessengerBinder(canCall, onContactsChange = view::onContactsChange)
    private val actionHandler = ActionHandler(appearanceProvider)

    /**
     * Updated from both the user store binding and UserSocketData events; handleItems compares
     * each item's chatId against it to pick out the main chat.
     */
    private var mainChatId: String? = null

    init {
        appMessengerBinder.bind(presenter = this)
        // The default bot id and the current user are bound under the BIND_BOT and BIND_USER keys.
        Binder1(BotStore.get().getDefaultBotId()).bind { producer.handleDefaultBotId(it) }.bind(this, BindAction.BIND_BOT)
        Binder1(UserStore.get().getUser()).bind { mainChatId = it?.mainChatId }.bind(this, BindAction.BIND_USER)

        RxBus.bind<Any>({
            when (it) {
                is Bot ->                  { producer.handleBot(it) }
                is Channel ->              { producer.handleChannel(it) }
                is Manager ->              { producer.handleManager(it) }
                is ChatSessionBus ->       { if (it.removed) producer.handleSession(it.session.chatId, null) else producer.handleSession(it.session.chatId, it.session) }
                is UserSocketData -> {
                    // Set before the producer is called, so any items emitted during that call are
                    // split using the new main chat id.
                    mainChatId = it.user.mainChatId
                    // Events without a userChat only update mainChatId and send nothing to the
                    // producer.
                    it.userChat?.let { userChat -> producer.handleUserSocketData(userChat, it.session, it.message, it.manager, it.bot) }
                }
                is UserChatSocketData ->   { producer.handleUserChatSocketData(it.userChat, it.message, it.manager, it.bot) }
                is Message ->              { producer.handleMessage(it) }
                else ->                    { }
            }
        }, this)

        // The collection runs in presenterScope, so results reach the view only while that scope
        // is active.
        actionHandler.actionHandledSharedFlow
            .onEach {
                // Any result other than these four cases is ignored.
                when (it) {
                    is ActionHandledResult.Success.Wam -> view.onWamActionHandled(result = it)
                    is ActionHandledResult.Success.Web -> view.onWebActionHandled(url = it.url)
                    is ActionHandledResult.Fail.Error -> view.onActionErrorHandled(type = it.type)
                    is ActionHandledResult.Close -> view.onWamCloseHandled()
                    else -> { }
                }
            }
            .launchIn(presenterScope)
    }

    override fun init() {
        producer.initialize()
        producer.resolveItems()
    }

    override fun fetchConnect(appMessengerName: String) {
        // If the response has no uri, the view is not notified.
        Api.getMessengerConnect(appMessengerName)
            .call { it.uri?.let(view::onConnectFetch) }
            .bind(this)
    }

    override fun readAll() {
        // Skips the call while an earlier read-all is still bound under READ_CHATS, so repeated
        // taps send only one request.
        if (isRunning(BindAction.READ_CHATS)) return

        // The reading indicator is switched on here and switched off in onComplete.
        view.onReadingChange(true)
        Api.readAll()
            .onComplete { view.onReadingChange(false) }
            .call()
            .bind(this, BindAction.READ_CHATS)
    }

    override fun leaveChat(chatId: String) {
        Api.leaveUserChat(chatId).callWithoutResult {
            // The chat is removed from the producer only in the success callback, so a failed
            // leave keeps it on screen.
            producer.handleUserChatDelete(chatId)
        }.bind(this)
    }

    override fun updateLoungeDataState(state: LoungeBundleState) {
        when (state) {
            LoungeBundleState.Loading -> {
                // Cancels any media fetch still in flight, so an old result cannot land after the
                // producer is reset.
                unbind(BindAction.GET_LOUNGE_MEDIA)
                producer.reset()
                view.scrollToTop()
                view.onHomeStateChange(LoadingState)
            }
            is LoungeBundleState.Error -> {
                view.onHomeStateChange(ErrorState(state.error))
            }
            is LoungeBundleState.Idle -> {
                producer.handleResponse(
                    userChats = state.userChats,
                    sessions = state.sessions,
                    messages = state.messages,
                    managers = state.managers,
                    bots = state.bots,
                )

                // Every listed media type is requested, but fetchLoungeMediaData only acts on
                // "instagram"; other types are dropped silently.
                state.loungeMediaTypes.forEach { fetchLoungeMediaData(it) }
                view.onAppWidgetStateChange(appWidgetInstallations = state.appWidgetInstallations)
                view.onHomeStateChange(IdleState(Unit))
            }
        }
    }

    override fun fetchLoungeMediaData(type: String) {
        // Without a current channel, nothing is fetched and the media state is left unchanged.
        ChannelStore.get().getChannelState().get()?.let { channel ->
            when (type) {
                "instagram" -> {
                    view.onLoungeMediaStateChange(LoadingState)
                    Api.getLoungeMedia(channel.id, listOf(type))
                        .onError { view.onLoungeMediaStateChange(ErrorState(it)) }
                        .call { view.onLoungeMediaStateChange(IdleState(it.loungeMedia)) }
                        .bind(this, BindAction.GET_LOUNGE_MEDIA)
                }
            }
        }
    }

    override fun handleWamEvent(event: WamEvent, appId: String) {
        presenterScope.launch {
            // If the channel, the user or either id is missing, the event is dropped and the view
            // gets no result.
            val channel = ChannelStore.get().getChannelState().get() ?: return@launch
            val channelId = channel.id ?: return@launch
            val user = UserStore.get().getUser().get() ?: return@launch
            val userId = user.id ?: return@launch
            actionHandler.handleWamEvent(channelId, userId, null, appId, event)
        }
    }

    override fun fetchMediumLink(channelId: String, appId: String) {
        presenterScope.launch { actionHandler.callMediumLink(channelId = channelId, appId = appId) }
    }

    override fun triggerAppWidget(channelId: String, appWidgetId: String) {
        presenterScope.launch {
            // Needs only the user id, because the channel id is passed in by the caller.
            val user = UserStore.get().getUser().get() ?: return@launch
            val userId = user.id ?: return@launch
            actionHandler.triggerAppWidget(channelId = channelId, userId = userId, appWidgetId = appWidgetId)
        }
    }

    /** Handlers **/
    private fun handleItems(items: List<ChatMessageContentItem>) {
        // Keeps items updated within the last STAFF_LEFT_EXPIRE_DATE days. For example, if now is
        // T ms, the cutoff is T − 30 × 86,400,000 = T − 2,592,000,000 ms, so an item updated 31
        // days ago is dropped.
        val filteredItems = items.filter {
            it.updatedAt.toDuration(DurationUnit.MILLISECONDS) >=
                TimeUtils.getCurrentTime().toDuration(DurationUnit.MILLISECONDS) - STAFF_LEFT_EXPIRE_DATE.toDuration(DurationUnit.DAYS)
        }

        val mainChat = filteredItems.find { it.chatId == mainChatId }
        // Other chats must have a badgeItem and must not be the main chat; only the first
        // MAX_CHAT_COUNT are kept, in the producer's order.
        val chats = filteredItems.filter { it.badgeItem != null && it.chatId != mainChatId }.take(MAX_CHAT_COUNT)

        // Tells the binder whether a main chat is shown.
        appMessengerBinder.setHasMainChat(mainChat != null)
        view.onChatsChange(mainChat, chats)
    }

    internal companion object {
        /**
         * Age limit in days for the filter in handleItems.
         */
        const val STAFF_LEFT_EXPIRE_DATE = 30
        /**
         * Upper limit on non-main chats passed to the view.
         */
        const val MAX_CHAT_COUNT = 4
    }
    
}
