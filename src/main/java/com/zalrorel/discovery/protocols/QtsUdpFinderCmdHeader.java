package com.zalrorel.discovery.protocols;

/**
 * The 16-byte command header that starts every finder packet. Layout, little-endian:
 * bytes 0-7 preamble (0-5 the NAS MAC, 6-7 'C','l' for a request or 'S','e' for a reply),
 * 8-9 cmd (int16), 10-11 pad (int16, 1 = Windows NAS), 12-15 unused, zero.
 */
public class QtsUdpFinderCmdHeader {
	private static final int LENGTH = 16;

	public byte[] preamble = new byte[8];
	public short cmd = 0;
	public short pad = 0;

	public QtsUdpFinderCmdHeader() {
	}

	/**
	 * Reads the header from the start of a packet; missing bytes of a short packet stay zero.
	 */
	public QtsUdpFinderCmdHeader(byte[] bytes) {
		byte[] b = new byte[LENGTH];
		if (bytes != null) {
			System.arraycopy(bytes, 0, b, 0, Math.min(bytes.length, LENGTH));
		}
		System.arraycopy(b, 0, preamble, 0, 8);
		cmd = (short) ((b[8] & 0xFF) | (b[9] & 0xFF) << 8);
		pad = (short) ((b[10] & 0xFF) | (b[11] & 0xFF) << 8);
	}

	public byte[] ObjectToByte() {
		byte[] b = new byte[LENGTH];
		System.arraycopy(preamble, 0, b, 0, Math.min(preamble.length, 8));
		b[8] = (byte) cmd;
		b[9] = (byte) (cmd >> 8);
		b[10] = (byte) pad;
		b[11] = (byte) (pad >> 8);
		return b;
	}

	public int getLength() {
		return LENGTH;
	}
}
