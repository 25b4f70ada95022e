// Stand-in for Google Mobile Ads (not available here): the (empty) media of a native ad.
package com.google.android.gms.ads.nativead;

public class MediaContent {
}
