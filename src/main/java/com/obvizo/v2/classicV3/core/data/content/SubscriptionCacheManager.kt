/*
 * Keeps two in-memory maps from subscription id to a disk cache folder, one under "items" and one
 * under "favorites", and keeps both in step with the user's subscription list. Saves and reads
 * skip any subscription with no registered cache, so setupSubscriptions or setSubscriptions must
 * run first. Reads try the given subscriptions in order, then fall back to DataManager lookups.
 * The state lives in plain HashMaps with no locking.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItem
import java.io.File

object SubscriptionCacheManager {
    /**
     * Maps a subscription id to its cache under the items folder. Entries are added only by
     * setupSubscription and removed only by setSubscriptions or removeSubscriptionsCache.
     */
    private val subscriptionMap = HashMap<String, SubscriptionItemsDiskCache>()
    /**
     * Holds the same kind of mapping for the favorites folder; each map is cleaned separately.
     */
    private val favoritesCacheSubscription = HashMap<String, SubscriptionItemsDiskCache>()

    /**
     * Method to setup valid cache subscription folders and remove the ones that are no longer valid
     */
    fun setSubscriptions(userSubscriptionIds: MutableList<String>?) {
        // A null or empty list deletes every folder in both maps and empties them. Example: caches
        // {A, B} and list [B, C]: C gets folders in both maps, A's folders and entries go, and B
        // is untouched.
        if(userSubscriptionIds != null && !userSubscriptionIds.isEmpty()) {
            // These are live key views, so they include the ids added by setupSubscriptions. Those
            // ids are in the list and so are never trashed.
            val currentLocalCache : Set<String> = subscriptionMap.keys
            val currentLocalFavCache : Set<String> = favoritesCacheSubscription.keys
            setupSubscriptions(userSubscriptionIds)
            // Map removal is deferred to a second loop, because removing from a HashMap while
            // iterating its key view throws ConcurrentModificationException.
            val listToTrash = mutableListOf<String>()
            for (localCacheSubscriptionId in currentLocalCache) {
                if (!userSubscriptionIds.contains(localCacheSubscriptionId)) {
                    removeSubscriptionCache(localCacheSubscriptionId)
                    listToTrash.add(localCacheSubscriptionId)
                }
            }
            for (subscriptionIdToRemove in listToTrash) {
                subscriptionMap.remove(subscriptionIdToRemove)
            }

            //Same with favorite
            val listToTrashFavorite: MutableList<String> = ArrayList()
            for (localCacheSubscriptionId in currentLocalFavCache) {
                if (!userSubscriptionIds.contains(localCacheSubscriptionId)) {
                    removeFavoriteSubscriptionCache(localCacheSubscriptionId)
                    listToTrashFavorite.add(localCacheSubscriptionId)
                }
            }
            for (subscriptionIdToRemove in listToTrashFavorite) {
                favoritesCacheSubscription.remove(subscriptionIdToRemove)
            }
        } else {
            removeSubscriptionsCache()
            removeFavoriteSubscriptionsCache()
        }
    }

    /**
     * Registers each id in both maps. A null list does nothing, and ids already present keep their
     * existing cache object.
     */
    fun setupSubscriptions(subscriptionIds: MutableList<String>?) {
        subscriptionIds?.forEach { subscriptionId ->
            setupSubscription(subscriptionId)
            setupFavoriteSubscription(subscriptionId)
        }
    }


    /**
     * Method to setup a Subscription cache
     */
    fun setupSubscription(subscriptionId: String) {
        // Ids that fail Utils.isStringValid, or that are already registered, are skipped, so
        // repeated calls never reset a cache. The folder is the sandbox prefix plus "items", with
        // an id subfolder.
        if(Utils.isStringValid(subscriptionId) && subscriptionMap[subscriptionId] == null){
            subscriptionMap[subscriptionId] = SubscriptionItemsDiskCache(GBApplication.getSandboxDirPrefix() + "items", subscriptionId)
        }
    }

    /**
     * Returns null for an unregistered id, and callers treat that as a subscription to skip.
     */
    fun getSubscriptionCache(subscriptionId: String) : SubscriptionItemsDiskCache?{
        if(subscriptionMap.containsKey(subscriptionId) ){
            return subscriptionMap[subscriptionId]
        }

        return null
    }

    /**
     * Method to remove a specific cache folder
     */
    fun removeSubscriptionCache(subscriptionId: String): Boolean {
        // Deletes the folder recursively but leaves the map entry in place, so callers remove or
        // clear the entry themselves.
        if(subscriptionMap.containsKey(subscriptionId)) {
            val rootDir: File? = subscriptionMap[subscriptionId]?.getSubscriptionDir()
            if (rootDir != null) {
                deleteFileOrFolder(subscriptionMap.get(subscriptionId)!!.getSubscriptionDir())
            }
        }
        return false
    }

    /**
     * Method to remove every valid cache folder
     */
    fun removeSubscriptionsCache(){
        // Only folders are deleted inside the loop, and the map is cleared afterwards, so the key
        // view is never modified during iteration.
        for(key in subscriptionMap.keys){
            removeSubscriptionCache(key)
        }
        subscriptionMap.clear()
    }

    /**
     * Deletes depth-first, removing children before their parent, because File.delete fails on a
     * directory that is not empty. Delete results are ignored.
     */
    private fun deleteFileOrFolder(fileOrFolder: File){
        if(fileOrFolder.isDirectory) {
            for(file in fileOrFolder.listFiles())
                deleteFileOrFolder(file)
        }
        fileOrFolder.delete()
    }

    /**
     * Method to search for valid Cache subscription according to User current subscription list
     */
    fun saveItemForSubscriptions(gbItem : GBItem) {
        // Casting to UserV3AppStoreSelector throws ClassCastException if the store has another
        // type. A null subscription list saves nothing.
        val userSubscriptionIds = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).userSubscriptions
        if (userSubscriptionIds != null){
            val itemSubscriptionIds: Array<String> = gbItem.availableSubscriptions

            // Writes the item to every subscription it shares with the user that has a cache.
            // Example: item in [A, B, C], user in [B, C], cache only for B: saved once, in B.
            for(subscriptionId in itemSubscriptionIds) {
                if (userSubscriptionIds.contains(subscriptionId)) {
                    val subscriptionCache = getSubscriptionCache(subscriptionId) ?: continue
                    subscriptionCache.saveGBItem(gbItem)
                }
            }
        }
    }

    private fun getItemFromSubscription(itemId: String, subscriptionId : String) : GBItem?{
        val subscriptionCache = getSubscriptionCache(subscriptionId)
        if(subscriptionCache != null){
            return subscriptionCache.getGBItemById(itemId)
        }

        return null
    }

    /**
     * Returns the first cached copy in list order, so list order decides the winner when several
     * caches hold the id. A null or empty list gives null.
     */
    fun getItemFromSubscriptionList(itemId: String, subscriptionList : MutableList<String>?) : GBItem?{

        if(subscriptionList != null && !subscriptionList.isEmpty()) {
            for (subscription in subscriptionList) {
                    val item = getItemFromSubscription(itemId, subscription)

                    if(item != null){
                        return item
                    }
            }
        }

        return null
    }

    /**
     * Looks up each id in the subscription caches, then in DataManager's cache. Ids found in
     * neither are dropped, so the result keeps input order but can be shorter.
     */
    fun getAccessibleItemsFromCache(itemsIds : List<String>, availableSubscriptions: MutableList<String>?) : List<GBItem> {
        val accessibleItems = mutableListOf<GBItem>()
        for (idItem in itemsIds) {
            val item = getItemFromSubscriptionList(idItem, availableSubscriptions)
                    ?: DataManager.instance().getItemByIdInCache(idItem)

            item?.let { accessibleItems.add(it) }
        }

        return accessibleItems
    }

    fun setupFavoriteSubscription(subscriptionId: String) {
        // Follows the same rules as setupSubscription, with the folder under "favorites" instead
        // of "items".
        if ((Utils.isStringValid(subscriptionId) && (favoritesCacheSubscription[subscriptionId]==null))) {
            favoritesCacheSubscription[subscriptionId] = SubscriptionItemsDiskCache(GBApplication.getSandboxDirPrefix() + "favorites", subscriptionId)
        }
    }


    fun getFavoriteSubscriptionCache(subscriptionId: String): SubscriptionItemsDiskCache? {
        if (favoritesCacheSubscription.containsKey(subscriptionId)) {
            return favoritesCacheSubscription[subscriptionId]
        }
        return null
    }

    fun removeFavoriteSubscriptionCache(subscriptionId: String): Boolean {
        if (favoritesCacheSubscription.containsKey(subscriptionId)) {
            val rootDir: File? = favoritesCacheSubscription[subscriptionId]?.getSubscriptionDir()
            if (rootDir != null) {
                deleteFileOrFolder(favoritesCacheSubscription.get(subscriptionId)!!.getSubscriptionDir())
            }
        }
        return false
    }

    fun removeFavoriteSubscriptionsCache() {
        for (key in favoritesCacheSubscription.keys) {
            removeFavoriteSubscriptionCache(key)
        }
        favoritesCacheSubscription.clear()
    }

    fun saveItemForFavoriteSubscriptions(gbItem: GBItem) {
        val userSubscriptionIds = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).userSubscriptions
        if (userSubscriptionIds != null) {
            val itemSubscriptionIds = gbItem.availableSubscriptions
            for (subscriptionId in itemSubscriptionIds) {
                if (userSubscriptionIds.contains(subscriptionId)) {
                    val subscriptionCache = getFavoriteSubscriptionCache(subscriptionId) ?: continue
                    subscriptionCache.saveGBItem(gbItem)
                }
            }
        }
    }

    /**
     * Deletes the id from the favorite cache of every subscription the user holds, without
     * checking the item's own subscriptions. A null list does nothing.
     */
    fun removeItemFromFavoriteSubscriptions(itemId: String) {
        val userSubscriptionIds = (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).userSubscriptions
        if (userSubscriptionIds == null) {
            return
        }
        for (userSubscription in userSubscriptionIds) {
            val subscriptionCache = getFavoriteSubscriptionCache(userSubscription) ?: continue
            subscriptionCache.deleteGBItemWithId(itemId)
        }
    }


    private fun getItemFromFavoriteSubscription(itemId: String, subscriptionId: String): GBItem? {
        val subscriptionCache = getFavoriteSubscriptionCache(subscriptionId)
        if (subscriptionCache != null) {
            return subscriptionCache.getGBItemById(itemId)
        }
        return null
    }

    fun getFavoriteItemFromSubscriptionList(itemId: String, subscriptionList: MutableList<String>?): GBItem? {
        if (subscriptionList != null && !subscriptionList.isEmpty()) {
            for (subscription in subscriptionList) {
                val item = getItemFromFavoriteSubscription(itemId, subscription)
                if (item != null) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Tries the favorite caches first, then DataManager's favorite lookup. Nulls are never added
     * despite the nullable element type, and missing ids are dropped.
     */
    fun getAccessibleItemsFromFavoriteCache(itemsIds: List<String>, availableSubscriptions: MutableList<String>?): List<GBItem?> {
        var accessibleItems: MutableList<GBItem?> = mutableListOf()
        for (idItem in itemsIds) {
            var item: GBItem? = getFavoriteItemFromSubscriptionList(idItem, availableSubscriptions)
            if (item == null) {
                item = DataManager.instance().getFavoriteItemByIdInCache(idItem)
            }
            if (item != null) {
                accessibleItems.add(item)
            }
        }
        return accessibleItems
    }
}
