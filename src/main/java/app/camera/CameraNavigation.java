/*
 * Wraps the navigation action action_permissions_to_camera in NavDirections that carry no
 * arguments, for use with a NavController.
 */
package app.camera;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.seltatix.astrology.zodiac.signs.free.R;

public class CameraNavigation {
    @NonNull
    public static NavDirections toCameraAction(){
        return new ActionOnlyNavDirections(R.id.action_permissions_to_camera);
    }
}
