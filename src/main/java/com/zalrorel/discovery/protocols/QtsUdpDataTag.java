package com.zalrorel.discovery.protocols;

/**
 * One tag read from index 0 of the given bytes: [id u8][len u8][len bytes of data]. Data past the
 * end of the array is cut off.
 */
public class QtsUdpDataTag {
	private int tag = 0;
	private int len = 0;
	public byte[] tagData = new byte[0];

	public QtsUdpDataTag(byte[] data) {
		if (data == null || data.length < 2) {
			return;
		}
		tag = data[0] & 0xFF;
		len = data[1] & 0xFF;
		tagData = new byte[Math.min(len, data.length - 2)];
		System.arraycopy(data, 2, tagData, 0, tagData.length);
	}

	public int getTag() {
		return tag;
	}

	public int getLen() {
		return len;
	}

	public byte[] getTagData() {
		return tagData;
	}
}
