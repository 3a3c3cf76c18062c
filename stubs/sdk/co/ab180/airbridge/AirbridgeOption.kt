// Stand-in for the Airbridge SDK's initialization option (co.ab180.airbridge.AirbridgeOption and its
// builder), which the registry does not serve: it only carries the app name and token.
package co.ab180.airbridge

class AirbridgeOption internal constructor(val appName: String, val appToken: String)

class AirbridgeOptionBuilder(private val appName: String, private val appToken: String) {
    fun build(): AirbridgeOption = AirbridgeOption(appName, appToken)
}
