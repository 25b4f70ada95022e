// Stand-in for the Facebook SDK core (not available here): routes results of Facebook dialogs to
// their callbacks (the stand-in dialogs produce none, see ShareDialog).
package com.facebook;

/**
 * Unlike the SDK's, has no onActivityResult.
 */
public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
