// Stand-in for the Facebook SDK share kit (not available here): result of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
