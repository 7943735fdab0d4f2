package com.zendavel.qvpn.api.qid.importdevice;

/**
 * Model class for request of NAS device list
 */
public class ReqNasDeviceList {
    private final String mAccessToken;
    private final int mOffset;
    private final int mPageLimit;

    /**
     * Immutable. Nothing here rejects a negative offset or a zero page limit; the values go
     * unchanged into the query parameters.
     */
    public ReqNasDeviceList(String accessToken, int offset, int pageLimit) {
        mAccessToken = accessToken;
        mOffset = offset;
        mPageLimit = pageLimit;
    }

    /**
     * Get current access token
     *
     * @return access token
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Get offset for fetching the next set of result
     *
     * @return offset value
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Get limit, page size
     *
     * @return page size
     */
    public int getPageLimit() {
        return mPageLimit;
    }
}
