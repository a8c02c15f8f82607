/*
 * Activity base for runtime permissions. checkAndRequestPermission requests any missing
 * permissions and throws PermissionMissingException to abort the caller's flow. When the result
 * arrives with every permission granted, the first public method whose PermissionAnnotation has
 * the same request code is invoked by reflection; any denial goes to onRequestPermissionFail
 * instead.
 */
package com.fenbevia.baseframe.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fenbevia.baseframe.annotation.PermissionAnnotation;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.baseframe.exception.PermissionMissingException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 权限全部授予后，调用带有相同requestCode的PermissionAnnotation注解的方法
 */

public class PermissionHandlerActivity extends AppCompatActivity {


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限请求
        if (grantResults.length >= 1) {
            boolean permit = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    permit = false;
                    break;
                }
            }
            try {
                if (permit) {
                    // getMethods lists only public methods, including inherited ones, so annotated
                    // handlers must be public and take no arguments, because invoke passes none.
                    Method[] methods = getClass().getMethods();
                    for (Method method : methods) {
                        if (method.isAnnotationPresent(PermissionAnnotation.class)
                                && method.getAnnotation(PermissionAnnotation.class).requestCode() == requestCode) {
                            method.invoke(PermissionHandlerActivity.this);
                            // Only the first match in getMethods order runs, and that order is not
                            // specified when several methods share a request code.
                            break;
                        }
                    }
                } else {
                    onRequestPermissionFail(requestCode);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void checkAndRequestPermission(int requestCode, final String... permissions) throws PermissionMissingException {
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            // Thrown after the request is issued whenever any permission is missing, so the caller
            // stops here and continues through the annotated method once the permissions are
            // granted.
            throw new PermissionMissingException(requestCode);
        }
    }

    /**
     * 请求权限失败的默认提醒动作
     * 如果子类拦截&&重写， 可以直接在子类中实现相应动作
     */
    protected void onRequestPermissionFail(int requestCode) {

    }

    public static boolean checkHasPermission(String permission) {
        if (ContextCompat.checkSelfPermission(AppManager.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
