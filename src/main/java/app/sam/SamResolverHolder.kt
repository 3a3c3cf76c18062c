/*
 * Holds SAM-with-receiver resolvers alongside a cache created from the given storage manager.
 */
package app.sam

import app.sync.StorageManager

class SamResolverHolder(
    storageManager: StorageManager,
    val samWithReceiverResolvers: Iterable<SamWithReceiverResolver>
) : SamResolver {
    val cache = storageManager.createCache()
}
