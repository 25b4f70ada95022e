/*
 * Binder interface with two callbacks, one taking a request object and one taking a file
 * descriptor. Either can throw RemoteException across the process boundary.
 */
package ads.internal;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.zzaq;

public interface ParcelCallback extends IInterface {
    void deliverRequest(zzaq request) throws RemoteException;

    void deliverFile(ParcelFileDescriptor file) throws RemoteException;
}
