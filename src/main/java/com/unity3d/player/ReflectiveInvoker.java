/*
 * Calls named public methods on one fixed target object by reflection. A name must first be
 * registered with its parameter types. On its first invoke, the Method is looked up and cached in
 * its entry. Every failure (an unregistered name, a failed lookup or an exception during the call)
 * is logged and yields null instead of throwing.
 */
package com.unity3d.player;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

final class ReflectiveInvoker {
    /**
     * Pairs a registered signature with its Method, which stays null until a lookup succeeds.
     */
    final class MethodEntry {
        public Method method;
        public Class[] parameterTypes;

        public MethodEntry(Class[] parameterTypes) {
            this.parameterTypes = parameterTypes;
            method = null;
        }
    }

    /**
     * Keyed by method name, so registering the same name again replaces the earlier signature and
     * drops any Method already bound for it.
     */
    private HashMap methodTable = new HashMap();
    private Class targetClass = null;
    private Object target = null;

    public ReflectiveInvoker(Class targetClass, Object target) {
        this.targetClass = targetClass;
        this.target = target;
    }

    public final void registerMethod(String methodName, Class[] parameterTypes) {
        methodTable.put(methodName, new MethodEntry(parameterTypes));
    }

    public final Object invoke(String methodName, Object... args) {
        if (!methodTable.containsKey(methodName)) {
            UnityLog.Log(Log.ERROR, new StringBuilder(PermissionFragment.unknownMethodPrefix()).append(methodName).append(PermissionFragment.unknownMethodSuffix()).toString());
            return null;
        }

        MethodEntry entry = (MethodEntry) methodTable.get(methodName);

        // Binding is retried on every call while the Method is still null, so a failed lookup is
        // attempted and logged again on each invoke.
        if (entry.method == null) {
            bindMethod(methodName, entry);
        }

        if (entry.method == null) {
            UnityLog.Log(Log.ERROR, new StringBuilder(PermissionFragment.unboundMethodPrefix()).append(methodName).toString());
            return null;
        }

        try {
            if (args.length == 0) {
                return entry.method.invoke(target, new Object[0]);
            }
            return entry.method.invoke(target, args);
        } catch (Exception e) {
            UnityLog.Log(Log.ERROR, new StringBuilder(PermissionFragment.invokeErrorPrefix()).append(methodName).append(PermissionFragment.invokeErrorSeparator()).append(e.getLocalizedMessage()).toString());
            return null;
        }
    }

    private void bindMethod(String methodName, MethodEntry entry) {
        try {
            // getMethod finds only public methods, including inherited ones.
            entry.method = targetClass.getMethod(methodName, entry.parameterTypes);
        } catch (Exception e) {
            UnityLog.Log(Log.ERROR, new StringBuilder(PermissionFragment.bindErrorPrefix()).append(methodName).append(PermissionFragment.bindErrorSeparator()).append(e.getLocalizedMessage()).toString());
            entry.method = null;
        }
    }
}
