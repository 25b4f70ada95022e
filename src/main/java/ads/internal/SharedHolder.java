package ads.internal;

/**
 * Holds one SharedState created when the class is initialized; every getSharedInstance call
 * returns that same object.
 */
public final class SharedHolder {
    public static final SharedState sharedInstance;

    static {
        sharedInstance = new SharedState();
    }

    public static SharedState getSharedInstance() {
        return sharedInstance;
    }
}
