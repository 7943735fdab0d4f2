/*
 * Maps a model element that describes the NAS hardware into optional strings: several model names,
 * platform details, and flag-like values such as storage_v2, encryptfsSupported and sas_model.
 */
package com.zendavel.qvpn.api.nas.qpkg.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="model")
public class Model {
    /**
     * Four name variants arrive separately, and none is preferred here, so callers choose which
     * one to show.
     */
    @Element(name="modelName",required=false)
    public String ModelName;
    @Element(name="internalModelName",required=false)
    public String InternalModelName;
    @Element(name="customModelName",required=false)
    public String CustomModelName;
    @Element(name="displayModelName",required=false)
    public String DisplayModelName;
    @Element(name="platform",required=false)
    public String Platform;
    @Element(name="platform_ex",required=false)
    public String Platform_ex;
    @Element(name="storage_v2",required=false)
    public String Storage_v2;
    @Element(name="encryptfsSupported",required=false)
    public String EncryptfsSupported;
    @Element(name="sas_model",required=false)
    public String Sas_model;
}
