/*
 * Runtime-permission flow for ordinary fragments. requestPermissionsFor checks each permission; if
 * any is missing, it asks the system and throws ErrorCodeException carrying the request code,
 * which stops the caller's remaining code. When the results arrive and nothing was denied, the
 * public method annotated @PermissionRequest with that code is found by reflection and invoked. If
 * any permission was denied, onPermissionDenied runs instead, and by default it shows a toast.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PermissionRequest;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.behaviour.BehaviourFragment;
import com.fenbevia.foodDetect.exception.ErrorCodeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionHandlerFragment extends BehaviourFragment
{
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty results array, which the system delivers when a request is cancelled, leads to
        // no action at all.
        if (grantResults.length >= 1)
        {
            boolean hasDenied = false;

            for (int grantResult : grantResults)
            {
                if (grantResult == PackageManager.PERMISSION_DENIED)
                {
                    hasDenied = true;
                    break;
                }
            }

            try
            {
                if (!hasDenied)
                {
                    final Class clazz = getClass();
                    // getMethods lists only public methods, including inherited ones. An annotated
                    // handler must therefore be public and take no parameters, and the first match
                    // found is the only one run.
                    final Method[] methods = clazz.getMethods();
                    for (Method method: methods)
                    {
                        if (method.isAnnotationPresent(PermissionRequest.class))
                        {
                            final PermissionRequest methodAnnotation = method.getAnnotation(PermissionRequest.class);
                            if (methodAnnotation.requestCode() == requestCode)
                            {
                                // Calling the method with no arguments means a handler that takes
                                // parameters fails here with a runtime exception, which the catch
                                // below absorbs.
                                method.invoke(this);
                                break;
                            }
                        }
                    }
                }
                else
                    onPermissionDenied(requestCode);
            }
            catch ( IllegalAccessException | InvocationTargetException | RuntimeException e) {
                // Reflection failures, and exceptions thrown inside the invoked handler, are
                // printed and swallowed rather than rethrown.
                e.printStackTrace();
            }
        }
    }

    private boolean hasPermissions(String... permissions)
    {
        boolean granted = true;
        for (String permission : permissions)
        {
            // The check stops at the first missing permission, and an empty permissions array
            // counts as granted.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED)
            {
                granted = false;
                break;
            }
        }
        return granted;
    }

    public final void requestPermissionsFor(int requestCode, String...permissions) throws ErrorCodeException
    {
        // When the fragment is detached, nothing is requested and nothing is thrown, so the caller
        // carries on.
        if (getActivity() != null && !hasPermissions(permissions))
        {
            requestPermissions(permissions, requestCode);
            // Throwing right after the request lets callers use one call as a guard line in front
            // of the action that needs the permission.
            throw new ErrorCodeException(requestCode);
        }
    }

    protected void onPermissionDenied(final int requestCode)
    {
        // Subclasses can override this. The default shows the has_canceled string using the
        // application instance as the context.
        Toast.makeText(AppManager.getInstance(), AppManager.getInstance().getString(R.string.has_canceled), Toast.LENGTH_SHORT).show();
    }
}
