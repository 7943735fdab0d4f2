/*
 * Holds the data for one header row in the NAS list: a qid, a flag for showing an expired login,
 * and an optional listener. Instances come only from the two factories. The one-argument factory
 * sets the flag to false and the listener to null. Equality and hash use only the qid, so two
 * headers for the same qid are equal whatever their flag or listener.
 */
package com.zendavel.qvpn.qnapcloud;

import android.support.annotation.NonNull;

/**
 * This model is used for holding nas header view related data.
 */
public class NasListHeaderModel {
	@NonNull
	private final String mQid;
	private final boolean mToShowLoginExpired;
	private final NasListHeaderListener mNasListHeaderListener;

	private NasListHeaderModel(@NonNull String qid, boolean toShowLoginExpired, NasListHeaderListener nasListHeaderListener) {
		this.mQid = qid;
		this.mToShowLoginExpired = toShowLoginExpired;
		this.mNasListHeaderListener = nasListHeaderListener;
	}

	public static NasListHeaderModel newInstance(@NonNull String qid) {
		return new NasListHeaderModel(qid, false, null);
	}

	public static NasListHeaderModel newInstance(@NonNull String qid, boolean toShowLoginExpired, NasListHeaderListener nasListHeaderListener) {
		return new NasListHeaderModel(qid, toShowLoginExpired, nasListHeaderListener);
	}

	public String getQid() {
		return mQid;
	}

	public boolean isToShowLoginExpired() {
		return mToShowLoginExpired;
	}

	public NasListHeaderListener getNasListHeaderListener() {
		return mNasListHeaderListener;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NasListHeaderModel that = (NasListHeaderModel) o;

		// The null branch still guards getQid, because the NonNull annotation is not enforced at
		// runtime.
		return getQid() != null ? getQid().equals(that.getQid()) : that.getQid() == null;
	}

	@Override
	public int hashCode() {
		return getQid() != null ? getQid().hashCode() : 0;
	}
}
