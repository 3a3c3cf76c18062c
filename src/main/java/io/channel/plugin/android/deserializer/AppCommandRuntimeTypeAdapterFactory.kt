/*
 * Builds Gson runtime type adapter factories that pick a concrete subclass of Action, Trigger or
 * WamEvent from the JSON "type" field. Each call returns a new factory, which a caller registers
 * on a GsonBuilder, as ButtonListDeserializer does for Action.
 */
package io.channel.plugin.android.deserializer

import io.channel.libs.gson.RuntimeTypeAdapterFactory
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.event.Trigger
import io.channel.plugin.android.model.web_view.WamEvent

object AppCommandRuntimeTypeAdapterFactory {

    @JvmStatic
    fun createActionAdapterFactory(): RuntimeTypeAdapterFactory<Action> {
        return RuntimeTypeAdapterFactory
            .of(Action::class.java, "type", true)
            .registerSubtype(Action.Command::class.java, "command")
            .registerSubtype(Action.Wam::class.java, "wam")
            .registerSubtype(Action.Web::class.java, "web")
    }

    @JvmStatic
    fun createTriggerAdapterFactory(): RuntimeTypeAdapterFactory<Trigger> {
        // Example: {"type":"manual"} read as Trigger yields Trigger.Manual. A label only has to be
        // unique within one base type, so "wam" also maps to Action.Wam in the Action factory.
        return RuntimeTypeAdapterFactory
            .of(Trigger::class.java, "type", true)
            .registerSubtype(Trigger.Wam::class.java, "wam")
            .registerSubtype(Trigger.Message::class.java, "message")
            .registerSubtype(Trigger.Manual::class.java, "manual")
    }

    @JvmStatic
    fun createWamEventAdapterFactory(): RuntimeTypeAdapterFactory<WamEvent> {
        return RuntimeTypeAdapterFactory
            .of(WamEvent::class.java, "type", true)
            .registerSubtype(WamEvent.Command::class.java, "command")
            .registerSubtype(WamEvent.Close::class.java, "close")
            .registerSubtype(WamEvent.AuthTokenUpdated::class.java, "onAuthTokenUpdated")
    }
}
