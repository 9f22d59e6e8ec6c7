/*
 * Sends a scheme uri string either to a handler class registered for its host or on to
 * SchemeDispatcher as a page scheme. registerHandler fills the host-to-class map. sendServerScheme
 * parses the string, builds the matching class reflectively and lets it claim the uri. A handler
 * runs only when the activity is a ComponentActivity; otherwise, as with an unknown host or a
 * handler returning false, the scheme goes to page dispatch.
 */
package com.evtedex.commonlib.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.evtedex.commonlib.interfaces.SchemeServerDispatcherInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Server schemes name their action in the uri host, e.g. "<scheme>://removePDT". A handler
 * registered under that name gets a fresh instance per dispatch; a uri no handler takes goes to
 * SchemeDispatcher as a page scheme.
 */
public class ServerSchemeDispatcher implements SchemeServerDispatcherInterface {

    /**
     * Keyed by uri host. Registering the same name again replaces the earlier class.
     */
    private final Map<String, Class<? extends IServerSchemeHandler>> handlers = new HashMap<>();

    public void registerHandler(String name, Class<? extends IServerSchemeHandler> handlerClass) {
        handlers.put(name, handlerClass);
    }

    @Override
    public void sendServerScheme(Activity activity, String scheme, int requestCode) {
        sendServerScheme(activity, scheme, requestCode, null);
    }

    @Override
    public void sendServerScheme(Activity activity, String scheme, int requestCode, Bundle bundle) {
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        Uri uri = Uri.parse(scheme);
        // A uri without a host gives a null key, which finds a handler only if one was registered
        // under null.
        Class<? extends IServerSchemeHandler> handlerClass = handlers.get(uri.getHost());
        if (handlerClass != null && activity instanceof ComponentActivity) {
            IServerSchemeHandler handler;
            try {
                // Needs an accessible no-argument constructor. A reflection failure becomes an
                // unchecked exception instead of falling back to page dispatch.
                handler = handlerClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + handlerClass.getName(), e);
            }
            if (handler.handle((ComponentActivity) activity, uri)) {
                return;
            }
        }
        // Only a positive requestCode is passed on to SchemeDispatcher; 0 or less uses the
        // overload without one.
        if (requestCode > 0) {
            SchemeDispatcher.sendScheme(activity, requestCode, scheme, bundle);
        } else {
            SchemeDispatcher.sendScheme(activity, scheme, bundle);
        }
    }
}
