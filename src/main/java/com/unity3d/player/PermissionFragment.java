/*
 * Asks for one runtime permission and removes itself once a real answer arrives.
 * PermissionFragmentHelper creates it with the permission name in its arguments. onCreate reads
 * that name and calls requestPermissions with request code 96489, and onRequestPermissionsResult
 * acts only on that code. An empty result repeats the request; any other result removes the
 * fragment in a new transaction without reading grantResults.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

/**
 * No constructor is declared, so the implicit public no-argument one is what the framework uses to
 * recreate the fragment. Input therefore has to arrive through the arguments Bundle, not
 * constructor parameters.
 */
public final class PermissionFragment extends Fragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = PermissionFragment.getArgs(this);
        // Precondition: arguments must be set before the fragment is created, otherwise getArgs
        // returns null and the getString call throws.
        String permission = PermissionFragment.readString(args, PermissionStrings.getPermissionNamesKey());
        String[] permissions = new String[] {permission};

        // 96489 links this request to the check in onRequestPermissionsResult, so both places must
        // use the same value.
        PermissionFragment.requestPermissionsFor(this, permissions, 96489);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, and the fragment stays attached.
        if (requestCode != 96489) {
            return;
        }

        // The platform delivers empty arrays when a permission request is interrupted. Here the
        // request is repeated instead, so the fragment stays until a non-empty result arrives.
        if (permissions.length == 0) {
            Bundle args = PermissionFragment.getFragmentArguments(this);
            // The retry reads the name through PermissionStrings.getPermissionNamesTag() from the
            // same arguments Bundle.
            String permissionName = PermissionFragment.readStringFallback(args, PermissionStrings.getPermissionNamesTag());
            String[] allPermissions = new String[] {permissionName};

            PermissionFragment.requestPermissionsRetry(this, allPermissions, 96489);
            return;
        }

        // Whether granted or denied, the fragment removes itself through the host activity's
        // FragmentManager. requestPermissionFragment adds a new fragment only when none is found
        // under its tag, so this removal is what lets a later request go ahead.
        Activity activity = PermissionFragment.getHostActivity(this);
        FragmentManager fragmentManager = PermissionFragment.fragmentManagerOf(activity);
        FragmentTransaction transaction = PermissionFragment.beginFragmentTransaction(fragmentManager);

        PermissionFragment.removeFragment(transaction, this);
        PermissionFragment.commitFragmentTransaction(transaction);
    }

    public static Bundle getArgs(PermissionFragment fragment)
    {
        return fragment.getArguments();
    }

    public static String readString(Bundle bundle, String key)
    {
        return bundle.getString(key);
    }

    public static void requestPermissionsFor(PermissionFragment fragment, String[] permissions, int requestCode)
    {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static Bundle getFragmentArguments(PermissionFragment fragment)
    {
        return fragment.getArguments();
    }

    public static String readStringFallback(Bundle bundle, String key)
    {
        return bundle.getString(key);
    }

    public static void requestPermissionsRetry(PermissionFragment fragment, String[] permissions, int requestCode)
    {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static Activity getHostActivity(PermissionFragment fragment)
    {
        return fragment.getActivity();
    }

    public static FragmentManager fragmentManagerOf(Activity activity)
    {
        return activity.getFragmentManager();
    }

    public static FragmentTransaction beginFragmentTransaction(FragmentManager manager)
    {
        return manager.beginTransaction();
    }

    public static FragmentTransaction removeFragment(FragmentTransaction transaction, Fragment fragment)
    {
        return transaction.remove(fragment);
    }

    public static int commitFragmentTransaction(FragmentTransaction transaction)
    {
        return transaction.commit();
    }

    public static String unknownMethodPrefix()
    {
        return "No method named '";
    }

    public static String unknownMethodSuffix()
    {
        return "' is registered";
    }

    public static String unboundMethodPrefix()
    {
        return "Method is not bound: ";
    }

    public static String invokeErrorPrefix()
    {
        return "Error invoking ";
    }

    public static String invokeErrorSeparator()
    {
        return ": ";
    }

    public static String bindErrorPrefix()
    {
        return "Unable to bind ";
    }

    public static String bindErrorSeparator()
    {
        return ": ";
    }
}
