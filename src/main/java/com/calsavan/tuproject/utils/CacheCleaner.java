/*
 * Evicts cached avatar images from the Universal Image Loader memory and disk caches for a list of
 * contacts or album members. For each person, the avatar URL and the default avatar URL built by
 * ServerUrls from the user id are both removed. Each URL is cleared first through the library's
 * cache utilities and then by a direct remove on the cache itself.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Member;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class CacheCleaner {

    /**
     * Remove cached avatars
     */
    public static void removeCachedPhotos(List contacts) {
        // The raw list is cast unchecked, so an element that is not a Contact throws
        // ClassCastException during iteration.
        for (Contact contact : (List<Contact>) contacts) {
            String url = ServerUrls.getAvatarUrl(contact.getUid());
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
            // The utility calls clear the entries the library files under this URL, and the direct
            // removes below then drop the exact URL key from each cache.
            MemoryCacheUtils.removeFromCache(url, memoryCache);
            DiskCacheUtils.removeFromCache(url, diskCache);

            memoryCache.remove(url);
            diskCache.remove(url);

            // The same two-step eviction repeats for the default avatar URL of the same user.
            url = ServerUrls.getAvatarDefaultUrl(contact.getUid());
            diskCache = ImageLoader.getInstance().getDiskCache();
            memoryCache = ImageLoader.getInstance().getMemoryCache();
            MemoryCacheUtils.removeFromCache(url, memoryCache);
            DiskCacheUtils.removeFromCache(url, diskCache);

            memoryCache.remove(url);
            diskCache.remove(url);
        }
    }

    public static void removeCachedAlbumPhotos(List members) {
        // Unlike removeCachedPhotos, this returns at once without a network, so album-member
        // avatars stay cached while offline.
        if (!NetworkUtils.isNetworkAvailable())
            return;

        for (Member member : (List<Member>) members) {
            // URLs are keyed by the member's user id, not by the album.
            String url = ServerUrls.getAvatarUrl(member.getUserId());
            DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
            MemoryCacheUtils.removeFromCache(url, memoryCache);
            DiskCacheUtils.removeFromCache(url, diskCache);

            memoryCache.remove(url);
            diskCache.remove(url);

            url = ServerUrls.getAvatarDefaultUrl(member.getUserId());
            diskCache = ImageLoader.getInstance().getDiskCache();
            memoryCache = ImageLoader.getInstance().getMemoryCache();
            MemoryCacheUtils.removeFromCache(url, memoryCache);
            DiskCacheUtils.removeFromCache(url, diskCache);

            memoryCache.remove(url);
            diskCache.remove(url);
        }
    }

}
