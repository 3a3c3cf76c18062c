// Stand-in for the Channel.io SDK's app action model (io.channel.plugin.android.model.api.Action and
// its Action.Web case), which the registry does not serve and the tree does not hold.
package io.channel.plugin.android.model.api

open class Action {
    class Web : Action()
}
