/*
 * Forwards a RequestInfo to a remote listener by sending it a parcel built from the info's primary
 * and secondary values.
 */
package ads.internal;

import android.os.RemoteException;

public final class MessageDispatcher implements RemoteListenerCall {
    public final RequestInfo requestInfo;

    public MessageDispatcher(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public final void call(Object listener) throws RemoteException {
        RequestInfo info = this.requestInfo;
        ((RemoteRequestInfoListener) listener).onRequestInfo(new RequestInfoParcel(info.getPrimary(), info.getSecondary()));
    }
}
