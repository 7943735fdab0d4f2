package com.zalrorel.discovery.protocols;

/**
 * The extension tag carried as the data of a TAG_EXTENSION (0xCA) tag:
 * [id u16 little-endian][len u8][len bytes of data]. Too short a body gives id -1, which matches
 * no tag; data past the end is cut off.
 */
public class QtsUdpExtDataTag {
	private int tag = -1;
	private int len = 0;
	public byte[] tagData = new byte[0];

	public QtsUdpExtDataTag(byte[] outerData) {
		if (outerData == null || outerData.length < 3) {
			return;
		}
		tag = (outerData[0] & 0xFF) | (outerData[1] & 0xFF) << 8;
		len = outerData[2] & 0xFF;
		tagData = new byte[Math.min(len, outerData.length - 3)];
		System.arraycopy(outerData, 3, tagData, 0, tagData.length);
	}

	public int getTag() {
		return tag;
	}

	public int getLen() {
		return len;
	}
}
