// Stand-in for Microsoft Clarity's configuration (com.microsoft.clarity.ClarityConfig), which the
// registry does not serve.
package com.microsoft.clarity

import com.microsoft.clarity.models.LogLevel

data class ClarityConfig(
    val projectId: String,
    val logLevel: LogLevel = LogLevel.None,
)
