/*
 * Rebuilds a zzawu from a safe-parcel. It reads field headers up to the object's end position,
 * keeping field 2 as a nested zzys and field 3 as a string, and skipping every other field. Any
 * field absent from the parcel is passed on as null.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.ads.zzawu;
import com.google.android.gms.internal.ads.zzys;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String stringValue = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzys nestedParcel = null;
        // Each header carries a field id and size, so unknown fields can be skipped. If an id
        // repeats, the later value wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    stringValue = SafeParcelReader.createString(parcel, header);
                }
            } else {
                nestedParcel = SafeParcelReader.createParcelable(parcel, header, zzys.CREATOR);
            }
        }
        // Throws if reading stopped anywhere other than the declared end, as happens when a field
        // size is malformed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzawu(nestedParcel, stringValue);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new zzawu[size];
    }
}
