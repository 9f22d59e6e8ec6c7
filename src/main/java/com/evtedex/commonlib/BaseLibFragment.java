/*
 * Base fragment with a single-permission check helper. It also routes startActivity and
 * startActivityForResult through SchemeDispatcher, which can consume an intent before the normal
 * launch, in the same way as the base activity.
 */
package com.evtedex.commonlib;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

public class BaseLibFragment extends Fragment{

    public interface PermissionCallBack{
        void onSuccess();
    }

    /**
     * If the permission is already granted, the callback runs at once. Otherwise a request is
     * issued, and both rationale branches are alike apart from their log line. The answer arrives
     * through this fragment's onRequestPermissionsResult, not the callback. The fragment must be
     * attached, since getActivity() is used directly.
     */
    public void checkPermissionCallBack(int requestCode,String permission,BasePermissionActivity.PermissionCallBack callBack){
        if (ContextCompat.checkSelfPermission(getActivity(),
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    permission)) {
                BLog.d("permission_six","shouldShowRequestPermissionRationale:true");
                requestPermissions(
                        new String[]{permission},
                        requestCode);

            } else {
                BLog.d("permission_six","shouldShowRequestPermissionRationale:false");
                // No explanation needed, we can request the permission.
                requestPermissions(
                        new String[]{permission},
                        requestCode);


            }
        }else {
            if (callBack != null){
                callBack.onSuccess();
            }
        }

    }
    @Override
    public void startActivity(Intent intent) {
        // Resolves the target name from the component class, then the action, then an empty
        // string. A true result from the dispatcher skips the launch.
        if(SchemeDispatcher.interceptScheme(
                getActivity(),
                intent.getComponent() != null? intent.getComponent().getClassName():intent.getAction() != null?intent.getAction():"",
                intent.getExtras(),
                intent.getFlags(),
                -1,
                null,
                intent.getData())){
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same as startActivity, but forwards the caller's request code.
        if(SchemeDispatcher.interceptScheme(
                getActivity(),
                intent.getComponent() != null? intent.getComponent().getClassName():intent.getAction() != null?intent.getAction():"",
                intent.getExtras(),
                intent.getFlags(),
                requestCode,
                null,
                intent.getData())){
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }
}
