// Stand-in for the Facebook Audience Network SDK (not available here): what to pre-cache.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
