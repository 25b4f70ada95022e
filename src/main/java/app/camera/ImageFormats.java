/*
 * Lists the supported image type names as a shared array; the only entry is "JPG".
 */
package app.camera;

import androidx.annotation.NonNull;

public final class ImageFormats {
    public static final String[] supportedTypes = new String[]{"JPG"};

    @NonNull
    public static final String[] getSupportedTypes() {
        return supportedTypes;
    }
}
