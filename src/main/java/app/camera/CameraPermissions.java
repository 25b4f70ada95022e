/*
 * Holds the one runtime permission string for the camera as a shared array.
 */
package app.camera;

public final class CameraPermissions {
    public static final String[] permissions = new String[]{"android.permission.CAMERA"};

    public static final String[] getPermissions() {
        return permissions;
    }
}
