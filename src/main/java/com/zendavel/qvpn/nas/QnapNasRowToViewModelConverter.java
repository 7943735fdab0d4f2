/*
 * Turns a stored NasEntry into the NasRowItemViewModel that a NAS list row displays, and returns
 * null for a null entry. Values from the entry's NAS type or associated QID become null when that
 * part is absent. The VPN label is shown only when the type exists and reports VPN as enabled.
 * Every converted row gets the connect, edit and remove options with options shown.
 */
package com.zendavel.qvpn.nas;

import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;

public class QnapNasRowToViewModelConverter implements ModelConverter<NasEntry,NasRowItemViewModel> {

  @Override
  public NasRowItemViewModel convert(NasEntry rowModel) {
    // Each getNasEntryType() and getAssociatedQid() result is null-checked before use, so a
    // partial entry cannot throw here; for example, an entry with no type gives showVpn false and
    // null account id and all four ports.
    return rowModel != null
        ? NasRowItemViewModel.newBuilder()
                             .withNasIconIconPath(rowModel.getIconPath())
                             .withQid(rowModel.getAssociatedQid() != null
                                      ? rowModel.getAssociatedQid().getQid()
                                      : null)
                             .withNasIconDrawableRes(ResUtils.getDrawableResFromImagePath(rowModel.getIconPath()))
                             .withNasIconIconPath(rowModel.getIconPath())
                             .withNasName(rowModel.getName())
                             .withNasIpAddress(rowModel.getIpAddress())
                             .withNasLocation(rowModel.getCountryName())
                             .withNasRowOptions(prepareOptionsForQnapImported())
                             .withShowOptions(true)
                             .withNasId(rowModel.getId())
                             .withShowCloud(NasRelatedBusinessLogic.toShowCloudIcon(rowModel))
                             .withLatencyValue(rowModel.getLatency())
                             .withShowVpn(rowModel.getNasEntryType() != null && rowModel.getNasEntryType().isVpnEnabled())
                             .withNasAccId(rowModel.getNasEntryType() == null ? null :
                                               rowModel.getNasEntryType().getUsername())
                             .withNasQid(rowModel.getAssociatedQid() == null ? null :
                                             rowModel.getAssociatedQid().getQid())
                             .withNasSecurePort(rowModel.getNasEntryType() == null ? null :
                                               rowModel.getNasEntryType().getServerSecurePort())
                             .withNasNonSecurePort(rowModel.getNasEntryType() == null ? null :
                                                rowModel.getNasEntryType().getServerNonSecurePort())
                             .withExternalSecurePort(rowModel.getNasEntryType() == null ? null :
                                                rowModel.getNasEntryType().getExternalSSLPort())
                             .withExternalNonSecurePort(rowModel.getNasEntryType() != null ?
                                                rowModel.getNasEntryType().getExternalNonSSLPort() : null)
                             .build()
        : null;
  }

  /**
   * Builds a new array on each call, so no two rows share one array; the order here is the order
   * the options are passed in.
   */
  private NasViewOptions[] prepareOptionsForQnapImported() {
    return new NasViewOptions[]{ NasViewOptions.CONNECT, NasViewOptions.EDIT, NasViewOptions.REMOVE };
  }
}
