package ads.internal;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class UnusedMarker {
}
