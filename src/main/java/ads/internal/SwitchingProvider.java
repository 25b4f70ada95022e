package ads.internal;

/**
 * Supplier that chooses a factory by the settings type read from the config on each call: type 1
 * gives the banner factory, any other nonzero type gives the interstitial one, and type 0 throws a
 * NullPointerException through throw null.
 */
public final class SwitchingProvider implements Supplier {
    public final Provider<Factory<Request, Response, BannerAd>> bannerFactoryProvider;
    public final Provider<Factory<Request, Response, InterstitialAd>> interstitialFactoryProvider;
    public final Provider<AdConfig> configProvider;

    public SwitchingProvider(Provider<Factory<Request, Response, BannerAd>> bannerFactoryProvider,
                             Provider<Factory<Request, Response, InterstitialAd>> interstitialFactoryProvider,
                             Provider<AdConfig> configProvider) {
        this.bannerFactoryProvider = bannerFactoryProvider;
        this.interstitialFactoryProvider = interstitialFactoryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        int type = ((ConfigHolder) configProvider).getConfig().settings.type;
        if (type == 0) {
            throw null;
        }
        // For example, type 2 returns the interstitial factory's result and type 1 the banner
        // factory's.
        if (type != 1) return ((Instantiator) interstitialFactoryProvider).get();
        else return ((Instantiator) bannerFactoryProvider).get();
    }
}
