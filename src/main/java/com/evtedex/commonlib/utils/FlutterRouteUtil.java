/*
 * Opens the Flutter account-completion page through the scheme dispatcher. The two arguments go
 * into a JSON object, which travels as a string in the bundle next to the route.
 */
package com.evtedex.commonlib.utils;

import android.content.Context;
import android.os.Bundle;

import com.evtedex.commonlib.scheme.SchemeDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens Flutter pages: "i1" is the route, "i2" a JSON string of its parameters.
 */
public class FlutterRouteUtil {
    public static final String ROUTE_COMPLETE_ACCOUNT = "/completeAccount";

    public static void toCompleteAccount(Context context, String questionAndMarketSelection, String referrer) {
        // With Android's JSONObject, putting a null value removes the key, so a null argument is
        // left out of the JSON rather than sent as null.
        JSONObject params = new JSONObject();
        try {
            params.put("questionAndMarketSelection", questionAndMarketSelection);
            params.put("referrer", referrer);
        } catch (JSONException ignored) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("i1", ROUTE_COMPLETE_ACCOUNT);
        bundle.putString("i2", params.toString());
        // The dispatcher receives the Flutter base scheme plus the bundle, and it resolves "i1"
        // and "i2".
        SchemeDispatcher.sendScheme(context, SchemeDispatcher.HYBRID_FLUTTER_BASE, bundle);
    }
}
