/*
 * Turns a tier-two tunnel record from the server response into a row model for the
 * available-network list. convert copies the tunnel's connection, address, credential and traffic
 * fields across, builds the metadata object, types the row as TUNNEL, stamps the admin flag given
 * at construction and attaches the menu entries that the row's overflow popup shows.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.Nullable;

import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;
import com.zendavel.qvpn.core.modelconverter.ModelConverter;

/**
 * This is a model converter helper class which aims to build an {@link AvailableNetworkListModel} from
 * {@link ResTierTwoTunnelsModelData}
 */
public class AvailableNWModelToTunnelConverter
        implements ModelConverter<ResTierTwoTunnelsModelData, AvailableNetworkListModel> {
    private final boolean mIsAdmin;

    public AvailableNWModelToTunnelConverter(boolean mAdmin) {
        mIsAdmin = mAdmin;
    }

    @Nullable
    @Override
    public AvailableNetworkListModel convert(ResTierTwoTunnelsModelData source) {
        AvailableNetworkListModel availableNetworkListModel = new AvailableNetworkListModel();

        availableNetworkListModel.setCountryCode(source.getCountryCode());
        availableNetworkListModel.setProfileName(source.getProfile());
        availableNetworkListModel.setIsEnabled(source.getEnable());

        // Type and index become strings through String.valueOf, so an index of 3 is stored as "3".
        availableNetworkListModel.setmType(String.valueOf(source.getType()));
        availableNetworkListModel.setmIndex(String.valueOf(source.getIndex()));

        availableNetworkListModel.setAuth(source.getAuth());
        availableNetworkListModel.setEnc(source.getEnc());
        availableNetworkListModel.setCustomMask(source.getCustomMask());
        availableNetworkListModel.setGateway(source.getGateway());
        availableNetworkListModel.setLastError(source.getLastError());
        availableNetworkListModel.setLocalIp(source.getLocalIp());
        availableNetworkListModel.setMask(source.getMask());
        // The row stores the object built by Tier2Metadata.fromJson, not the source's metadata
        // value itself.
        availableNetworkListModel.setMetadata(Tier2Metadata.fromJson(source.getMetadata()));
        availableNetworkListModel.setPass(source.getPass());
        availableNetworkListModel.setRealIp(source.getRealIp());
        availableNetworkListModel.setReconnect(source.getReconnect());
        availableNetworkListModel.setRemoteIp(source.getRemoteIp());
        availableNetworkListModel.setRxTotal(source.getRxTotal());
        availableNetworkListModel.setServerIp(source.getServerIp());
        availableNetworkListModel.setShare(source.getShare());
        availableNetworkListModel.setStatus(source.getStatus());
        availableNetworkListModel.setCountryCode(source.getCountryCode());
        availableNetworkListModel.setTxTotal(source.getTxTotal());
        availableNetworkListModel.setUptime(source.getUptime());
        availableNetworkListModel.setUser(source.getUser());
        availableNetworkListModel.setVendor(source.getVendor());
        availableNetworkListModel.setPsk(source.getPsk());
        // The admin flag decides in the row view whether the tunnel shows its overflow menu and
        // enable label, or is hidden unless connected.
        availableNetworkListModel.setIsAdmin(mIsAdmin);
        availableNetworkListModel.setNasType(Tier2NasTypeEnum.TUNNEL.toString());
        // Every tunnel row gets EDIT then REMOVE; the row view's popup lists them in this order,
        // picks an entry by its list position, and throws for admin rows if this array is empty.
        availableNetworkListModel.setOptions(new AvailableNetworkTunnelMenuOptions[]{
                AvailableNetworkTunnelMenuOptions.EDIT, AvailableNetworkTunnelMenuOptions.REMOVE
        });
        return availableNetworkListModel;
    }
}
