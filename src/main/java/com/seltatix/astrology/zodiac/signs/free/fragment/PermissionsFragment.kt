/*
 * Gates the camera screen on the permissions listed by CameraPermissions. Each onStart and each
 * tap on the enable button checks them: if every one is granted, it navigates through the
 * R.id.fragment_main nav controller to the camera action, and otherwise it requests them with code
 * 10. The reply is judged by its first grant result alone. A denial that the system will no longer
 * prompt for opens a dialog offering the app settings. The back button opens MainActivity with
 * page and camera extras and finishes the host.
 */
package com.seltatix.astrology.zodiac.signs.free.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.camera.CameraNavigation
import app.camera.CameraPermissions
import app.dialog.PermissionDialog
import app.util.PermissionSettings
import com.seltatix.astrology.zodiac.signs.free.MmoApplication
import com.seltatix.astrology.zodiac.signs.free.R
import com.seltatix.astrology.zodiac.signs.free.activity.MainActivity

class PermissionsFragment : Fragment() {

    /**
     * Set in onAttach. Wherever it is null, the code falls back to the application instance, and
     * several places cast the result to Activity.
     */
    private var mContext: Context? = null
    private val mAppContext = MmoApplication.getInstance()
    private var enableButton: TextView? = null
    private var back: ImageButton? = null
    private var dialog: PermissionDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    private fun getPermission() {
        // True only when every listed permission is granted.
        val isGranted = hasPermissions(requireContext())
        if (!isGranted) {
            // Request camera-related permissions
            requestPermissions(CameraPermissions.getPermissions(), 10)
        } else {
            val mContext =  if (mContext == null){ mAppContext } else { mContext }
            Navigation.findNavController(mContext as Activity, R.id.fragment_main)
                .navigate(CameraNavigation.toCameraAction())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 10) {
            // Only the first permission's result is checked. An empty array, as for an interrupted
            // request, gives null and falls through to the rationale check.
            val result = grantResults.firstOrNull()
            if (result != null && result == PackageManager.PERMISSION_GRANTED) {
                val mContext =  if (mContext == null){ mAppContext } else { mContext }
                Navigation.findNavController(mContext as Activity, R.id.fragment_main)
                    .navigate(CameraNavigation.toCameraAction())
            }else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                showSettingsDialog()
            }

        }
    }

    private fun showSettingsDialog(){
        // A new dialog is built on each call and replaces the one held in the field.
        dialog = PermissionDialog(requireContext())
        dialog!!.setSureListener(object : PermissionDialog.PermissionSureListener {
            override fun onSure() {
                PermissionSettings.openAppSettings((if (mContext == null){ mAppContext } else { mContext }) as Activity)
                dialog!!.dismiss()
            }
        })
        dialog!!.setNopeListener(object : PermissionDialog.PermissionNopeListener {
            override fun onNope() {
                dialog!!.dismiss()
            }
        })
        dialog!!.show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the settings screen re-checks the permissions
        // and moves on to the camera if they are now granted.
        getPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableButton = view.findViewById(R.id.btn_enable_camera)
        enableButton!!.setOnClickListener {
            getPermission()
        }
        back = view.findViewById(R.id.imb_viewfinder_back)
        back!!.setOnClickListener{
            val intent = Intent(if (mContext == null){ mAppContext } else { mContext }, MainActivity::class.java)
            // MainActivity receives page 1 and camera true.
            intent.putExtra("page",1)
            intent.putExtra("camera",true)
            startActivity(intent)
            ((if (mContext == null){ mAppContext } else { mContext }) as Activity).finish()
        }
    }

    companion object {
        private val mInstance: PermissionsFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PermissionsFragment() }

        /**
         * all returns true for an empty list, so no listed permissions counts as granted.
         */
        fun hasPermissions(context: Context) = CameraPermissions.getPermissions().all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
