/*
 * Dialog base that lets subclasses gate work on runtime permissions in two steps.
 * checkAndRequestPermission asks for any missing permissions and throws PermissionMissingException
 * to stop the caller. When the answer arrives, onRequestPermissionsResult runs the public method
 * whose PermissionAnnotation carries the same request code, or calls onRequestPermissionFail if
 * any permission was denied.
 */
package com.fenbevia.baseframe.fragment;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.fenbevia.baseframe.R;
import com.fenbevia.baseframe.annotation.PermissionAnnotation;
import com.fenbevia.baseframe.application.AppManager;
import com.fenbevia.baseframe.exception.PermissionMissingException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 处理权限请求
 */
public class PermissionHandlerDialogFragment extends AnalyticsDialogFragment {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is interrupted, is ignored.
        if (grantResults.length < 1) {
            return;
        }
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        try {
            if (granted) {
                // getMethods lists only public methods, inherited ones included, and the first
                // match is invoked with no arguments, so annotated methods must be public and take
                // no parameters. A method with parameters makes invoke throw
                // IllegalArgumentException, which is caught below. If no method matches, nothing
                // happens.
                Method[] methods = getClass().getMethods();
                for (Method method : methods) {
                    if (method.isAnnotationPresent(PermissionAnnotation.class) &&
                            method.getAnnotation(PermissionAnnotation.class).requestCode() == requestCode) {
                        method.invoke(this);
                        return;
                    }
                }
            } else {
                onRequestPermissionFail(requestCode);
                return;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when every permission is granted; an empty list counts as granted.
     */
    private boolean hasPermissions(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * 父类提供该方法用于子类检查和申请权限
     */
    public final void checkAndRequestPermission(int requestCode, String... permissions) throws PermissionMissingException {
        boolean hasPermission;
        // When the fragment is detached it returns without requesting or throwing, so the caller
        // goes on as if the permissions were held.
        if (getActivity() == null) {
            return;
        }
        hasPermission = hasPermissions(permissions);
        if (!hasPermission) {
            requestPermissions(permissions, requestCode);
            throw new PermissionMissingException(requestCode);
        }
    }

    protected void onRequestPermissionFail(int requestCode) {
        Toast.makeText(AppManager.getInstance(), AppManager.getInstance().getString(R.string.has_canceled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismiss() {
        if (isAdded() || getFragmentManager() != null) {
            super.dismiss();
        }
    }
}
