/*
 * Fills a signal with a string from a static method reached through reflection. The method is
 * invoked once per process and its result is reused on later calls. Fixed string and length
 * arguments go to the superclass, whose method and signalBuilder fields collectSignal uses.
 */
package ads.internal;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveStringLoader extends ReflectiveSignalTask {
    public static volatile String cachedValue;
    public static final Object lock = new Object();

    public ReflectiveStringLoader(ReflectionContext reflectionContext, String decodedValue, String expectedDecodedValue, ErrorReporter errorReporter, int byteOffset, int length) {
        // The given strings and length are replaced by fixed values.
        super(reflectionContext, "8+rg+aLqDBUXsEel20b1uGHd+3Hh6tGYqqSFB4VvkBhzY7p60G8A1xW9wm+KzchY", "BADZ50doZotXAaJSFpMNGG6fbPEzn518zx6cD7Ag4pw=", errorReporter, byteOffset, 1);
    }

    @Override
    public final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // A placeholder is set first, so the signal still carries a value if the invoke below
        // throws.
        this.signalBuilder.setValue("E");
        // Double-checked locking: the volatile read lets later calls skip the lock, and the inner
        // check stops two threads from both invoking. If invoke returns null, the next call tries
        // again.
        if (cachedValue == null) {
            synchronized (lock) {
                if (cachedValue == null) {
                    cachedValue = (String) this.method.invoke(null);
                }
            }
        }
        // Locking the builder keeps this write from interleaving with other code that synchronizes
        // on the same builder.
        synchronized (this.signalBuilder) {
            this.signalBuilder.setValue(cachedValue);
        }
    }
}
