/*
 * Holds one frame split from a bit sequence: a head string, then either a body of bits (KIND_ONE)
 * or two tail bit strings (KIND_TWO), plus two flag bits. computeHex and splitBodyParts reverse
 * the bit order and then turn the bit strings into numbers via the hex text that
 * DateUtils.binaryToHex returns.
 */
package com.zenvonix.mg.model;

import com.zenvonix.mg.util.DateUtils;

public class DecodedFrame {

	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int LENGTH_LONG = 104;
	public static final int LENGTH_SHORT = 24;

	public int kind;
	public String head;
	public String tailA;
	public String tailB;
	public int flagA;
	public int flagB;
	public String body;
	private String[] bodyParts = new String[12];

	public DecodedFrame(int kind) {
		this.kind = kind;
	}

	/**
	 * Reverses both tails in place, so a second call flips them back. describe calls this method,
	 * so toString afterwards shows the tails reversed. The string tailB followed by tailA is read
	 * in base 16, giving 0 when binaryToHex returns null.
	 */
	public int computeHex() {
		tailA = new StringBuffer(tailA).reverse().toString();
		tailB = new StringBuffer(tailB).reverse().toString();
		String hex = DateUtils.binaryToHex(tailB + tailA);
		if (hex != null) {
			return Integer.parseInt(hex, 16);
		} else {
			return 0;
		}
	}

	/**
	 * Cuts body into twelve 8-bit slices, reverses each slice and prefixes it with 0x. The body
	 * needs at least 96 characters, which parse supplies for the long layout.
	 */
	public String[] splitBodyParts() {
		for (int i = 0; i < bodyParts.length; i++) {
			String s = body.substring(i * 8, (i + 1) * 8);
			String hex = "0x" + DateUtils.binaryToHex(new StringBuffer(s).reverse().toString());
			bodyParts[i] = hex;
		}

		return bodyParts;
	}

	public String describe() {
		StringBuffer sb = new StringBuffer();
		sb.append(head);
		sb.append(" ");
		sb.append(computeHex());
		sb.append(" ");
		sb.append(flagA);
		sb.append(" ");
		sb.append(flagB);
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(head);
		sb.append(" ");
		sb.append(tailA);
		sb.append(" ");
		sb.append(tailB);
		sb.append(" ");
		sb.append(flagA);
		sb.append(" ");
		sb.append(flagB);
		return sb.toString();
	}

}
