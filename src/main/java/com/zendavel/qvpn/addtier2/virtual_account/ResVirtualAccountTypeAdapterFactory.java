/*
 * Supplies Gson with a custom reader for ResVirtualAccountModel responses. create returns the
 * adapter only for that raw type and null for every other type, which lets Gson fall through to
 * its other factories. The adapter parses the whole body into a tree and keeps only the top-level
 * "data" member. Writing does nothing, so the adapter only serves deserialization.
 */
package com.zendavel.qvpn.addtier2.virtual_account;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

public class ResVirtualAccountTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type != null && type.getRawType() == ResVirtualAccountModel.class) {
            // The unchecked cast holds because this branch runs only when T's raw type is
            // ResVirtualAccountModel.
            return (TypeAdapter<T>) new ResVirtualAccountTypeAdapter<>();
        }
        return null;
    }

    private static class ResVirtualAccountTypeAdapter<T> extends TypeAdapter<T> {
        @Override
        public void write(JsonWriter out, T value) throws IOException {
        }

        @Override
        public T read(JsonReader in) throws IOException {
            ResVirtualAccountModel response = null;


            if (in != null) {
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(in);
                // A body that is valid JSON but not an object, such as an array, makes
                // getAsJsonObject throw IllegalStateException, so the parse fails instead of
                // returning a model.
                JsonObject rootJson = jsonElement.getAsJsonObject();

                if (rootJson != null) {
                    response = new ResVirtualAccountModel();

                    // Only the "data" key matters. If the key is missing, the model is still
                    // returned with the username left unset.
                    for (Map.Entry<String, JsonElement> entry : rootJson.entrySet()) {
                        if (entry.getKey().equals("data")) {
                            // String.valueOf gives the element's JSON text, not its raw value:
                            // {"data":"abc"} stores "abc" with its double quotes included. An
                            // object or number under "data" is stored as its JSON text too.
                            response.setmTempUsername(String.valueOf(entry.getValue()));
                        }
                    }
                }
            }

            // Null is returned only when the reader itself is null.
            return (T) response;
        }
    }
}
