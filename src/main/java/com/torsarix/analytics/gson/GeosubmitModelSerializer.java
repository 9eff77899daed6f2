package com.torsarix.analytics.gson;

import com.torsarix.analytics.geolocation.rest.json.models.GeosubmitModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Builds the report JSON by hand so that missing parts are left out instead of sent as null. The
 * access point list is always written, empty when nothing was seen.
 */
public class GeosubmitModelSerializer implements JsonSerializer<GeosubmitModel> {
    @Override
    public JsonElement serialize(GeosubmitModel src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        object.addProperty("version", src.version);
        if (src.configVersion != null)
            object.addProperty("configVersion", src.configVersion);
        if (src.libraryVersion != null)
            object.addProperty("libraryVersion", src.libraryVersion);
        if (src.appPackage != null)
            object.addProperty("appPackage", src.appPackage);
        if (src.appVersion != null)
            object.addProperty("appVersion", src.appVersion);
        if (src.timestamp != null)
            object.addProperty("timestamp", src.timestamp);
        if (src.position != null)
            object.add("position", context.serialize(src.position));

        object.add("wifiAccessPoints", context.serialize(src.wifiAccessPoints));

        if (src.deviceInfo != null)
            object.add("deviceInfo", context.serialize(src.deviceInfo));
        if (src.cellNetwork != null)
            object.add("cellNetwork", context.serialize(src.cellNetwork));
        if (src.activities != null)
            object.add("activities", context.serialize(src.activities));

        return object;
    }
}
