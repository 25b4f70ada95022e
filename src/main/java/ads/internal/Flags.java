package ads.internal;

/**
 * Holds two boolean flags, both false by default; clone makes a field copy through Object.clone,
 * which cannot throw because the class implements Cloneable.
 */
public final class Flags implements Cloneable {
    public Flags() {
    }

    public boolean enabled;
    public boolean visible;

    @Override
    public final Flags clone() {
        try {
            return (Flags) super.clone();
        } catch (CloneNotSupportedException unused) {
            throw new AssertionError();
        }
    }
}
