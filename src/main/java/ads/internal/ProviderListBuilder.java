/*
 * Collects single providers and providers of collections into two presized lists, then hands both
 * lists to a new ProviderSet. The add methods return the builder, so calls can be chained before
 * build.
 */
package ads.internal;

import java.util.Collection;
import java.util.List;

public final class ProviderListBuilder<T> {
    public final List<Provider<T>> providers;
    public final List<Provider<Collection<T>>> collectionProviders;

    @SuppressWarnings("unchecked")
    public final ProviderListBuilder<T> addProvider(Provider<? extends T> provider) {
        // The unchecked cast holds for reading, because a provider of a subtype of T only yields
        // values assignable to T.
        this.providers.add((Provider<T>) provider);
        return this;
    }

    @SuppressWarnings("unchecked")
    public final ProviderListBuilder<T> addCollectionProvider(Provider<? extends Collection<? extends T>> provider) {
        this.collectionProviders.add((Provider<Collection<T>>) provider);
        return this;
    }

    public final ProviderSet<T> build() {
        return new ProviderSet<>(this.providers, this.collectionProviders, null);
    }

    /**
     * The capacities size the two lists for the expected number of each kind of provider. The
     * marker argument is not stored.
     */
    public ProviderListBuilder(int providerCapacity, int collectionProviderCapacity, ConstructorMarker marker) {
        this.providers = ListUtils.presizedList(providerCapacity);
        this.collectionProviders = ListUtils.presizedList(collectionProviderCapacity);
    }
}
