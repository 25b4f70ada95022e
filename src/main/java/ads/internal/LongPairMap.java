/*
 * Holds two Long values under integer keys 0 and 1. The constructor reads them from a serialized
 * string, and toMap writes them back as a map.
 */
package ads.internal;

import java.util.HashMap;

public final class LongPairMap extends SerializedMap<Integer, Long> {
    public Long first;
    public Long second;

    public LongPairMap(String data) {
        HashMap map = SerializedMap.parse(data);
        // If parsing yields null, both fields stay null, and toMap then puts null under both keys.
        if (map != null) {
            this.first = (Long) map.get(0);
            this.second = (Long) map.get(1);
        }
    }

    @Override
    public final HashMap<Integer, Long> toMap() {
        HashMap<Integer, Long> hashMap = new HashMap<>();
        hashMap.put(0, this.first);
        hashMap.put(1, this.second);
        return hashMap;
    }
}
