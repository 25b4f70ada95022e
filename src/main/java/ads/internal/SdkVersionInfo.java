package ads.internal;

/**
 * Immutable name and version pair.
 */
public final class SdkVersionInfo {
    public final String name;
    public final String version;
    public SdkVersionInfo(String n, String v) {
        name = n;
        version = v;
    }

    /**
     * create rejects a null or empty name or version through Validators.checkNotEmpty before
     * building; the public constructor checks neither.
     */
    public static SdkVersionInfo create(String name, String version) {
        Validators.checkNotEmpty(name, "Name is null or empty");
        Validators.checkNotEmpty(version, "Version is null or empty");
        return new SdkVersionInfo(name, version);
    }

    public final String getName() {
        return name;
    }

    public final String getVersion() {
        return version;
    }
}
