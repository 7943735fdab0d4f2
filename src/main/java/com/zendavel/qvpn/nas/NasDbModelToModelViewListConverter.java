/*
 * Maps an array of stored NAS entries to row view models, one model per entry, in array order.
 */
package com.zendavel.qvpn.nas;

import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.storage.database.tables.NasEntry;

import java.util.ArrayList;
import java.util.List;

public class NasDbModelToModelViewListConverter
    implements ModelConverter<NasEntry[], List<NasRowItemViewModel>> {

  @Override public List<NasRowItemViewModel> convert(NasEntry[] modalArray) {
    // A null array yields null rather than an empty list, while an empty array yields an empty
    // list.
    List<NasRowItemViewModel> list = null;
    if (modalArray != null) {
      list = new ArrayList<>();
      final QnapNasRowToViewModelConverter modelViewModelConverter =
          new QnapNasRowToViewModelConverter();
      for (NasEntry nasEntry : modalArray) {
        list.add(modelViewModelConverter.convert(nasEntry));
      }
    }
    return list;
  }
}
