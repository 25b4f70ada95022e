package ads.internal;

import com.google.android.gms.internal.ads.zzis;

import java.io.IOException;

/**
 * Receives one track's extracted data: sample bytes copied from a ParsableBytes buffer or read
 * straight from an ExtractorInput, metadata for each sample (time, flags, size, offset), and the
 * track's format.
 */
public abstract interface TrackOutput {
    public abstract void appendData(ParsableBytes parsableBytes, int length);

    public abstract int readFromInput(ExtractorInput extractorInput, int length,
            boolean allowEndOfInput) throws IOException, InterruptedException;

    public abstract void sampleMetadata(long time, int flags, int size, int offset,
            SampleMetadata sampleMetadata);

    public abstract void setFormat(zzis format);
}
