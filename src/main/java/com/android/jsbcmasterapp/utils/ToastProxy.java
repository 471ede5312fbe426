/*
 * Wraps a service object in a dynamic proxy that forwards every interface call unchanged to that
 * object.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** A proxy of the toast service's interface that hands every call on to the real service. */
public class ToastProxy implements InvocationHandler {
    private Object service;

    public Object newProxyInstance(Context context, Object service) {
        this.service = service;
        // The proxy implements only the interfaces the service's class declares itself, not those
        // of its superclasses.
        return Proxy.newProxyInstance(service.getClass().getClassLoader(),
                service.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            // Rethrows the service's own exception instead of the reflection wrapper, so callers
            // see what the service threw.
            throw e.getCause();
        }
    }
}
