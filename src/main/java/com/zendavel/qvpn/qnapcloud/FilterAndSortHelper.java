/*
 * Turns optional filter and sort settings into the arguments of a single database query that
 * filters, sorts and searches NAS entries.
 */
package com.zendavel.qvpn.qnapcloud;

import com.zendavel.qvpn.FilterSortData;
import com.zendavel.qvpn.SortOptions;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.storage.database.tables.NasEntry;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

class FilterAndSortHelper {
    static RealmResults<NasEntry> updateRealmResults(FilterSortData filterSortData, String searchText, boolean isImportedOnly, boolean isDiscoveredOnly) {
        // Null means no group filter, and it stays null when there are no settings or grouping is
        // turned off.
        List<String> groupByList = null;
        if (filterSortData != null && filterSortData.isEnabledGroupByOption()) {
            groupByList = filterSortData.getSelectedQidsGrpByOption();
        }

        // Without settings the entries are sorted by name in ascending order; otherwise the
        // selected sort option gives both the column and the direction.
        String sortByColumn = "name";
        Sort sortOrder = Sort.ASCENDING;
        if (filterSortData != null) {
            sortByColumn = SortOptions.getColumnName(filterSortData.getSelectedSortOption());
            sortOrder = SortOptions.getSortOrder(filterSortData.getSelectedSortOption());
        }

        // The VPN flag is false when no settings object is given.
        return NasEntryDbManager.filterSortAndSearchNas(groupByList, sortByColumn, sortOrder, isImportedOnly, isDiscoveredOnly, searchText,
                filterSortData != null && filterSortData.isVpnEnabled());
    }
}
