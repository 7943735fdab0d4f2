/*
 * Teaches Gson to read a ping reply as a Server. The factory returns its adapter only for the
 * Server type and null otherwise, so Gson uses its other adapters for every other type. The
 * adapter parses the reply's "data" object and copies a hostname and latency pair into a new
 * Server. Its write method does nothing.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.ping;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;

import java.io.IOException;
import java.util.Map;

public class ResVyprVpnPingTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Exact raw-type match, so subclasses of Server are not handled by this factory.
        if (type == null || type.getRawType() != Server.class) {
            return null;
        }
        // The unchecked cast holds because T is always Server whenever this line is reached.
        return (TypeAdapter<T>) new ResVyprVpnPingTypeAdapter<T>();
    }

    private static class ResVyprVpnPingTypeAdapter<T> extends TypeAdapter<T> {
        @Override
        public void write(JsonWriter out, T value) throws IOException {
        }

        @Override
        public T read(JsonReader in) throws IOException {
            // Stays null when "data" is missing or empty, so a reply like {"data":{}} decodes to a
            // null Server.
            Server item = null;
            if (null != in) {
                JsonParser jsonParser = new JsonParser();
                // getAsJsonObject throws IllegalStateException if the reply root is not a JSON
                // object, such as an array.
                JsonObject rootJson = jsonParser.parse(in).getAsJsonObject();
                if (null != rootJson) {
                    // A missing "data" key yields null here. A "data" value that is not an object
                    // makes the cast inside getAsJsonObject throw ClassCastException.
                    JsonObject strData = rootJson.getAsJsonObject("data");
                    if (null != strData && 0 != strData.size()) {
                        item = new Server();
                        // Each entry overwrites the previous hostname and latency, so with several
                        // entries the Server keeps only the last one. For example,
                        // {"a":"10","b":"20"} gives hostname b and latency 20.
                        for (Map.Entry<String, JsonElement> entry : strData.entrySet()) {
                            item.setHostname(entry.getKey());
                            // Latency is the plain text of a primitive value, or the JSON text
                            // of any other value.
                            item.setLatency(entry.getValue().isJsonPrimitive()
                                    ? entry.getValue().getAsString()
                                    : String.valueOf(entry.getValue()));
                        }
                    }
                }
            }
            return (T) item;
        }
    }
}
