/*
 * Implements PermissionHelper with two jobs: a fragment-based permission request and a manifest
 * meta-data check. requestPermissionFragment adds a PermissionFragment under a fixed tag with the
 * permission name in its arguments, and leaves the request itself and the cleanup to that
 * fragment. checkPermissionDeclared reads meta-data from both the activity's and the application's
 * manifest entries. It reports whether either sets the boolean named by
 * SkipPermissionStrings.getSkipPermissionsDialogName(). The remaining static methods each wrap a
 * single framework call.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PermissionFragmentHelper implements PermissionHelper {
    /**
     * A missing meta-data bundle throws inside the try and comes back as false. Bundle.getBoolean
     * also gives false for an absent or non-boolean key, so only an explicit true value counts.
     */
    private static boolean hasMetaDataFlag(PackageItemInfo info) {
        try {
            Bundle data = PermissionFragmentHelper.getMetaData(info);
            return PermissionFragmentHelper.getBoolean(data, SkipPermissionStrings.getSkipPermissionsDialogName());
        } catch (Exception exception) {
            return false;
        }
    }

    @Override
    public final void requestPermissionFragment(Activity activity, String permission) {
        // A null activity or a null permission makes the call a no-op with no error reported.
        if (activity == null) {
            return;
        }

        if (permission == null) {
            return;
        }

        FragmentManager fragmentManager = PermissionFragmentHelper.getFragmentManager(activity);
        String requestCode = SkipPermissionStrings.getSkipPermissionsRequestCode();
        // The value from getSkipPermissionsRequestCode() is the fragment tag, used for this lookup
        // and again for the add below.
        Fragment permissionFragment = PermissionFragmentHelper.findFragmentByTag(fragmentManager, requestCode);

        // If a fragment already exists under that tag, nothing happens and this permission is not
        // requested. A call made while an earlier request is still pending is therefore dropped.
        if (permissionFragment == null) {
            permissionFragment = PermissionFragmentHelper.newPermissionFragment();

            Bundle args = PermissionFragmentHelper.newBundle();
            String permissionKey = SkipPermissionStrings.getPermissionNamesKey();

            // The name is stored before the fragment is added because PermissionFragment.onCreate
            // reads it from the arguments and makes the request there.
            PermissionFragmentHelper.putString(args, permissionKey, permission);
            PermissionFragmentHelper.setFragmentArguments((PermissionFragment)permissionFragment, args);

            FragmentTransaction transaction = PermissionFragmentHelper.beginTransaction(fragmentManager);

            // Container id 0 adds the fragment with no view. It exists only to receive the
            // permission callback.
            PermissionFragmentHelper.addFragment(transaction, 0, permissionFragment, requestCode);
            PermissionFragmentHelper.commitTransaction(transaction);
        }
    }

    @Override
    public final boolean checkPermissionDeclared(Activity activity) {
        try {
            // Both lookups pass GET_META_DATA; without that flag the metaData field is left null
            // and the check would read false.
            PackageManager pkgManager = PermissionFragmentHelper.getPackageManager(activity);
            ActivityInfo activityInfo =
                PermissionFragmentHelper.getActivityInfo(pkgManager, PermissionFragmentHelper.getComponentName(activity), PackageManager.GET_META_DATA);

            ApplicationInfo appInfo =
                PermissionFragmentHelper.getApplicationInfo(pkgManager, PermissionFragmentHelper.getPackageName(activity), PackageManager.GET_META_DATA);

            // The activity entry is checked first, and the application entry only if that is
            // false; either one setting the flag is enough.
            return PermissionFragmentHelper.hasPermissionFlag(activityInfo)
                || PermissionFragmentHelper.hasAppPermissionFlag(appInfo);
        } catch (Exception exception) {
            return false;
        }
    }

    public static Bundle getMetaData(PackageItemInfo item)
    {
        return item.metaData;
    }

    public static boolean getBoolean(Bundle bundle, String key)
    {
        return bundle.getBoolean(key);
    }

    public static FragmentManager getFragmentManager(Activity activity)
    {
        return activity.getFragmentManager();
    }

    public static Fragment findFragmentByTag(FragmentManager manager, String tag)
    {
        return manager.findFragmentByTag(tag);
    }

    public static PermissionFragment newPermissionFragment()
    {
        return new PermissionFragment();
    }

    public static Bundle newBundle()
    {
        return new Bundle();
    }

    public static void putString(Bundle bundle, String key, String value)
    {
        bundle.putString(key, value);
    }

    public static void setFragmentArguments(PermissionFragment fragment, Bundle args)
    {
        fragment.setArguments(args);
    }

    public static FragmentTransaction beginTransaction(FragmentManager manager)
    {
        return manager.beginTransaction();
    }

    public static FragmentTransaction addFragment(FragmentTransaction transaction, int containerId, Fragment fragment, String tag)
    {
        return transaction.add(containerId, fragment, tag);
    }

    public static int commitTransaction(FragmentTransaction transaction)
    {
        return transaction.commit();
    }

    public static PackageManager getPackageManager(Activity activity)
    {
        return activity.getPackageManager();
    }

    public static ComponentName getComponentName(Activity activity)
    {
        return activity.getComponentName();
    }

    public static ActivityInfo getActivityInfo(PackageManager manager, ComponentName component, int flags)
        throws android.content.pm.PackageManager.NameNotFoundException
    {
        return manager.getActivityInfo(component, flags);
    }

    public static String getPackageName(Activity activity)
    {
        return activity.getPackageName();
    }

    public static ApplicationInfo getApplicationInfo(PackageManager manager, String packageName, int flags)
        throws android.content.pm.PackageManager.NameNotFoundException
    {
        return manager.getApplicationInfo(packageName, flags);
    }

    /**
     * Both this and hasAppPermissionFlag delegate to hasMetaDataFlag, so activity and application
     * meta-data are read with the same key and the same rules.
     */
    public static boolean hasPermissionFlag(PackageItemInfo info)
    {
        return PermissionFragmentHelper.hasMetaDataFlag(info);
    }

    public static boolean hasAppPermissionFlag(PackageItemInfo info)
    {
        return PermissionFragmentHelper.hasMetaDataFlag(info);
    }
}
