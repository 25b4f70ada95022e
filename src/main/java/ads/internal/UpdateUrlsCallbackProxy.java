/*
 * Client side of a Binder interface for URL update callbacks. Each method writes its argument into
 * a parcel from createParcel and sends it as a transaction: code 1 carries a URL list and code 2
 * an error message.
 */
package ads.internal;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class UpdateUrlsCallbackProxy extends BaseBinderProxy implements UpdateUrlsCallback {
    public UpdateUrlsCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
    }

    @Override
    public final void onError(String message) throws RemoteException {
        Parcel parcel = createParcel();
        parcel.writeString(message);
        sendTransaction(2, parcel);
    }

    @Override
    public final void onUrlsUpdated(List<Uri> list) throws RemoteException {
        Parcel parcel = createParcel();
        // writeTypedList writes the list length (-1 for a null list) and then each Uri, so the
        // receiver must read the list with Uri.CREATOR.
        parcel.writeTypedList(list);
        sendTransaction(1, parcel);
    }
}
