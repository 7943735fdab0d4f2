/*
 * Parses the NIC-list reply into a ResTierTwoAdaptersModel by hand. The factory gives Gson a
 * custom adapter for that one type, and the adapter walks data.interface, sorting each
 * object-valued entry into either the adapter list or the tunnel list. Writing through the adapter
 * emits nothing, so the adapter only reads.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_adapters;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ResAdapterListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // Returning null for any other type tells Gson to try its other factories, so only
        // ResTierTwoAdaptersModel goes through this adapter.
        @SuppressWarnings("unchecked")
        TypeAdapter<T> typeAdapter = (type != null && type.getRawType() == ResTierTwoAdaptersModel.class) ?
                                     (TypeAdapter<T>) new ResAdapterTypeAdapter<T>() : null;
        return typeAdapter;
    }


    private static class ResAdapterTypeAdapter<T> extends TypeAdapter<T> {

        @Override
        public void write(JsonWriter out, T value) throws IOException {
        }

        @Override
        public T read(JsonReader in) throws IOException {

            // The model is built up front around two empty lists. A reply with no data member
            // therefore still yields a non-null model with empty lists.
            List<TierTwoAdapterModel> adapterItems = new ArrayList<>();
            List<TierTwoTunnelModel> tunnelItems = new ArrayList<>();
            ResTierTwoAdaptersModel resModel = new ResTierTwoAdaptersModel(tunnelItems, adapterItems);
            T responseModel = (T) resModel;

            if (in != null) {

                JsonParser jsonParser = new JsonParser();
                // getAsJsonObject throws if the top-level value is not an object. The same applies
                // to data and interface below when they exist but are not objects.
                JsonObject jsonObj = (JsonObject) jsonParser.parse(in).getAsJsonObject();

                if (jsonObj != null) {

                    jsonObj = jsonObj.getAsJsonObject("data");

                    if (jsonObj != null) {
                        // Interface names are the keys of this object, which is why it is walked
                        // as an entry set rather than mapped to fields.
                        jsonObj = jsonObj.getAsJsonObject("interface");
                        if (jsonObj != null) {

                            // Entries without an index are network adapters, the others are tunnels.
                            Set<Map.Entry<String, JsonElement>> entrySet = jsonObj.entrySet();
                            for (Map.Entry<String, JsonElement> entry : entrySet) {

                                JsonElement incomingJsonElement = entry.getValue();

                                // Entries whose value is a string, number, array or null are
                                // skipped without a trace.
                                if (incomingJsonElement instanceof JsonObject) {

                                    TierTwoAdapterModel intAdapter = new TierTwoAdapterModel();
                                    TierTwoTunnelModel tunnel      = new TierTwoTunnelModel();
                                    JsonObject jsonObject          = (JsonObject) incomingJsonElement;

                                    JsonElement indexObj = jsonObject.get("index");
                                    JsonElement nameObj  = jsonObject.get("name");
                                    JsonElement typeObj  = jsonObject.get("type");

                                    // No index and no name: the key serves as both display name
                                    // and NAT name. For example, key eth0 gives an adapter whose
                                    // two names are both eth0.
                                    if(indexObj == null && nameObj == null) {
                                        String natName = entry.getKey();

                                        intAdapter.setAdapterName(natName);
                                        intAdapter.setNatName(natName);
                                        adapterItems.add(intAdapter);
                                    }
                                    else if(indexObj == null && nameObj != null){
                                        // No index but a name: the name is what is shown, and the
                                        // key is kept as the NAT name.
                                        intAdapter.setAdapterName(nameObj.getAsString());
                                        intAdapter.setNatName(entry.getKey());
                                        adapterItems.add(intAdapter);
                                    }
                                    else {

                                        // Reaching here means index is present, so the entry is a
                                        // tunnel. Name and type must then be present too;
                                        // otherwise the getAsString or getAsInt call on null
                                        // throws a NullPointerException.
                                        String natName = entry.getKey();
                                        int index = indexObj.getAsInt();
                                        String tunnelName = nameObj.getAsString();
                                        int type = typeObj.getAsInt();

                                        tunnel.setNatName(natName);
                                        tunnel.setIndex(index);
                                        tunnel.setTunnelType(type);
                                        tunnel.setTunnelName(tunnelName);
                                        tunnelItems.add(tunnel);
                                    }
                                }
                            }

                            // The same list instances were attached at construction, so these
                            // calls store them again.
                            resModel.setAdapterItems(adapterItems);
                            resModel.setTunnelItems(tunnelItems);
                        }
                        else {
                            // A data object with no interface member yields null instead of the
                            // empty model.
                            responseModel = null;
                        }
                    }
                }
            }

            // A null reader or a missing data member returns the empty model. A missing interface
            // member returns null.
            return responseModel;
        }
    }
}
