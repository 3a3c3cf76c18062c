// Stand-in for the Channel.io SDK's request body io.channel.plugin.android.model.request_body.CallCommandAutoCompleteRequestBody,
// which the registry does not serve and the tree does not hold (only named as an API parameter type).
package io.channel.plugin.android.model.request_body

class CallCommandAutoCompleteRequestBody
