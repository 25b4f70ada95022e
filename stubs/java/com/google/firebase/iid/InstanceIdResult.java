// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid; needs Google Play services to
// register): the answer of FirebaseInstanceId.getInstanceId(), the installation's push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
