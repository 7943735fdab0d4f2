/*
 * Turns a sort option constant (0 to 4) into the Realm field name and the direction to sort by.
 * The constants are the values stored in FilterSortData and are also the indexes of the sort views
 * in FilterSortActivity.
 */
package com.zendavel.qvpn;

import io.realm.Sort;

public class SortOptions {

    /**
     * These values double as indexes into FilterSortActivity.mTvSortOptions, so renumbering them
     * changes which view is ticked.
     */
    public static final int NAME_A_TO_Z = 0;
    public static final int NAME_Z_TO_A = 1;
    public static final int LATENCY_LOW_TO_HIGH = 2;
    public static final int LATENCY_HIGH_TO_LOW = 3;
    public static final int RECENTLY_CONNECTED = 4;


    /**
     * Both latency options share the "latency" column, and any value not listed, including -1,
     * falls back to "name".
     */
    public static String getColumnName(int sortOption){
        String columnName;
        switch (sortOption){
            case SortOptions.LATENCY_HIGH_TO_LOW:
            case SortOptions.LATENCY_LOW_TO_HIGH:
                columnName="latency";
                break;
            case SortOptions.RECENTLY_CONNECTED:
                columnName="lastConnected";
                break;
            default:
                columnName="name";
                break;
        }

        return columnName;
    }

    /**
     * Pairs with getColumnName. For example, LATENCY_HIGH_TO_LOW gives "latency" DESCENDING, and
     * NAME_A_TO_Z or any unknown value gives "name" ASCENDING.
     */
    public static Sort getSortOrder(int sortOption){
        Sort sortOrder;
        switch (sortOption){
            case SortOptions.NAME_Z_TO_A:
                sortOrder= Sort.DESCENDING;
                break;
            case SortOptions.LATENCY_LOW_TO_HIGH:
                sortOrder=Sort.ASCENDING;
                break;
            case SortOptions.LATENCY_HIGH_TO_LOW:
                sortOrder=Sort.DESCENDING;
                break;
            case SortOptions.RECENTLY_CONNECTED:
                sortOrder=Sort.DESCENDING;
                break;
            default:
                sortOrder=Sort.ASCENDING;
                break;

        }
        return sortOrder;
    }
}
