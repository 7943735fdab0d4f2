/*
 * Supplies Gson with a hand-written reader for ResNasDeviceList only. create returns a
 * DeviceListAdapter for that exact type and null for every other type, so Gson goes on to its
 * other adapters. The adapter parses the whole reply into a tree, walks its "result" array and
 * builds one ResNasDeviceItem per element through the item builder.
 */
package com.zendavel.qvpn.api.qid.importdevice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cloud device list {"result":[{id, name, lan_ip, model_name, display_model_name,
 * vpn_enabled, internal_https_port, internal_http_port, external_https_port, external_http_port},
 * ...]} into a ResNasDeviceList. A missing "result" gives an empty list.
 */
class ResNasDeviceListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Comparing the raw class means a subclass of ResNasDeviceList is not matched; returning
        // null tells Gson this factory declines the type.
        return type != null && type.getRawType() == ResNasDeviceList.class ? (TypeAdapter<T>) new DeviceListAdapter() : null;
    }

    private static class DeviceListAdapter extends TypeAdapter<ResNasDeviceList> {

        @Override
        public void write(JsonWriter out, ResNasDeviceList value) throws IOException {
        }

        @Override
        public ResNasDeviceList read(JsonReader in) throws IOException {
            List<ResNasDeviceItem> items = new ArrayList<>();
            // If the top level is not a JSON object, getAsJsonObject throws IllegalStateException.
            // If "result" is present but is not an array, the cast inside getAsJsonArray fails.
            JsonArray devices = new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("result");
            if (devices != null) {
                for (JsonElement element : devices) {
                    // Each array element must be an object, or getAsJsonObject throws.
                    JsonObject device = element.getAsJsonObject();
                    // A missing id gives 0 and a missing vpn_enabled gives false. The ports stay
                    // strings, so "internal_https_port": 443 is stored as "443".
                    items.add(ResNasDeviceItem.newBuilder()
                            .withId(device.has("id") ? device.get("id").getAsInt() : 0)
                            .withName(text(device, "name"))
                            .withIpAddress(text(device, "lan_ip"))
                            .withModelName(text(device, "model_name"))
                            .withDisplayModelName(text(device, "display_model_name"))
                            .withIsVpnEnabled(device.has("vpn_enabled") && device.get("vpn_enabled").getAsBoolean())
                            .withInternalPortSSL(text(device, "internal_https_port"))
                            .withInternalPortNonSSL(text(device, "internal_http_port"))
                            .withExternalPortSSL(text(device, "external_https_port"))
                            .withExternalPortNonSSL(text(device, "external_http_port"))
                            .build());
                }
            }
            return new ResNasDeviceList(items);
        }

        /**
         * Returns null for a missing key or a JSON null, and the text form of numbers and
         * booleans. A nested object makes getAsString throw.
         */
        private static String text(JsonObject object, String key) {
            JsonElement value = object.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }
}
