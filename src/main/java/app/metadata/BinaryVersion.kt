package app.metadata

import versions.BaseVersion
import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : BaseVersion(*numbers) {
    /**
     * Re-evaluated against LATEST on each access.
     */
    val isCompatible
        get() = isCompatibleWith(LATEST)

    companion object {
        @JvmField
        val LATEST = BinaryVersion(1, 0, 7)

        @JvmField
        val EMPTY = BinaryVersion()

        // The stream starts with the component count, followed by each component as an int.
        fun read(stream: InputStream): BinaryVersion {
            // A count of zero or less yields an empty version. Components are read in stream
            // order.
            val input = DataInputStream(stream)
            val version = (1..input.readInt()).map {
                input.readInt()
            }.toIntArray()
            return BinaryVersion(*version)
        }
    }
}
