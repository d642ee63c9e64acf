/*
 * Works out how many bits a run of a given length stands for, and splits a bit array into a
 * DecodedFrame. An instance pairs a length with a mode. countGroups counts 3 per group in MODE_ONE
 * and 7 per group in MODE_ZERO, and buildBits fills an array of that size with the mode's bit. The
 * static parse method maps a 104- or 24-element array onto the matching frame layout.
 */
package com.zenvonix.mg.model;

public class FrameParser {

	public static final int MODE_ZERO = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	private int mode;

	private static final int ONE_BIT_LENGTH = 3;
	private static final int ZERO_BIT_LENGTH = 7;

	private int length;

	public FrameParser() {
	} // default

	public FrameParser(int length, int mode) {
		this.length = length;
		this.mode = mode;
	}

	public int getLength() {
		return length;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Returns null when countGroups is below 1. That covers MODE_TWO, lengths of 2 or less, and a
	 * MODE_ZERO length of 3.
	 */
	public int[] buildBits() {
		int groups = countGroups();
		if (groups < 1) { return null; }

		int[] bits = new int[groups];
		for (int i = 0; i < groups; i++) {
			if (mode == MODE_ONE) {
				bits[i] = 1;
			} else if (mode == MODE_ZERO) {
				bits[i] = 0;
			}
		} // for

		return bits;
	}

	/**
	 * Returns -1 when length is 2 or less or the mode is neither ZERO nor ONE. Otherwise it
	 * divides by the mode's unit and adds one when the remainder passes a threshold. In MODE_ONE,
	 * 8 gives 2 with remainder 2, which is over 1, so the count is 3. In MODE_ZERO, 15 gives 2
	 * with remainder 1, so the count is 2.
	 */
	public int countGroups() {
		int count = -1;

		if (length > 2) {
			if (mode == MODE_ONE) {
				count = length / ONE_BIT_LENGTH;
				if (length % ONE_BIT_LENGTH > 1) {
					++count;
				}
			} else if (mode == MODE_ZERO) {
				count = length / ZERO_BIT_LENGTH;
				if (length % ZERO_BIT_LENGTH > 3) {
					++count;
				}
			}
		}

		return count;
	}

	/**
	 * The long layout takes 6 head bits, 96 body bits, then flagA and flagB. The short layout
	 * takes 6 head bits, 8 tailA bits, 8 tailB bits, then flagA and flagB. Null input or any other
	 * length returns null.
	 */
	public static DecodedFrame parse(int[] bits) {
		DecodedFrame frame = null;

		if (bits != null) {
			StringBuilder head = new StringBuilder("");

			if (bits.length == DecodedFrame.LENGTH_LONG) {
				frame = new DecodedFrame(DecodedFrame.KIND_ONE);
				StringBuilder body = new StringBuilder("");

				for (int i = 0; i < bits.length; i++) {
					if (i < 6) {
						head.append(bits[i]);
					} else if (i < 102) { // 96
						body.append(bits[i]);
					} else if (i < 103) {
						frame.flagA = bits[i];
					} else {
						frame.flagB = bits[i];
					}
				} // for

				frame.head = head.toString();
				frame.body = body.toString();
			} else if (bits.length == DecodedFrame.LENGTH_SHORT) {
				frame = new DecodedFrame(DecodedFrame.KIND_TWO);
				StringBuilder tailA = new StringBuilder("");
				StringBuilder tailB = new StringBuilder("");

				for (int i = 0; i < bits.length; i++) {
					if (i < 6) {
						head.append(bits[i]);
					} else if (i < 14) {
						tailA.append(bits[i]);
					} else if (i < 22) { // 8
						tailB.append(bits[i]);
					} else if (i < 23) {
						frame.flagA = bits[i];
					} else {
						frame.flagB = bits[i];
					}
				} // for

				frame.head = head.toString();
				frame.tailA = tailA.toString();
				frame.tailB = tailB.toString();
			}
		} // if

		return frame;
	}

	/**
	 * println prints the array reference, not the bits inside it.
	 */
	public static void main(String[] args) {
		FrameParser parser = new FrameParser(15, MODE_ZERO);
		System.out.println(parser.buildBits());
	}

}
