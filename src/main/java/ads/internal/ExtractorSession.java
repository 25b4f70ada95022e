package ads.internal;

/**
 * Groups a SeekMap, a DataSource and a TrackOutput fixed at construction with a mutable position
 * that starts at 0.
 */
public final class ExtractorSession {
    public final SeekMap extractor;
    public final DataSource dataSource;
    public final TrackOutput output;
    public int position;

    public ExtractorSession(SeekMap e, DataSource ds, TrackOutput to) {
        extractor = e;
        dataSource = ds;
        output = to;
    }
}
