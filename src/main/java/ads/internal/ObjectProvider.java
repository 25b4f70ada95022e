/*
 * Supplies a new ProvidedObject on each get(). The shared instance of this supplier comes from
 * ObjectProviderHolder.
 */
package ads.internal;

public final class ObjectProvider implements Supplier {
    public static ObjectProvider getInstance() {
        return ObjectProviderHolder.getInstance();
    }

    @Override
    public final Object get() {
        return new ProvidedObject();
    }
}
