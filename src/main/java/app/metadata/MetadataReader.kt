/*
 * Reads a version header from the stream first, then parses the remaining bytes as metadata with
 * registered extensions only if that version is compatible. Otherwise the metadata is null. Both
 * are returned together, and `use` closes the stream in either case.
 */
package app.metadata

import core.AnalyticsParam
import core.AnalyticsParamFactory
import proto.MetadataProto
import registry.ExtensionTable
import java.io.InputStream

fun InputStream.readMetadata(): AnalyticsParam<MetadataProto?, BinaryVersion> {
    return use {
        val version = BinaryVersion.read(this)
        val metadata = when {
            version.isCompatible -> {
                val back = ExtensionTable.emptyRegistry()
                MetadataExtensions.registerAll(back)
                MetadataProto.parseFrom(this, back)
            }
            else -> null
        }

        AnalyticsParamFactory.create(metadata, version)
    }
}
