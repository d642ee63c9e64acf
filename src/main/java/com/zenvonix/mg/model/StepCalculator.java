/*
 * Maps a level to a step by dividing it by 14, with out-of-bounds levels returning one of two
 * error codes.
 */
package com.zenvonix.mg.model;

public class StepCalculator {

	public static final int UNSET = -10000;
	public static final int NONE = 0;
	public static final int MIN_LEVEL = 8;
	public static final int MAX_LEVEL = 30;
	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int ERROR_OUT_OF_RANGE = -2;

	public static final int ERROR_INVALID = -1;
	private static final int LEVEL_DIVISOR = 14;
	private int level;

	public StepCalculator() {
	} // default

	public StepCalculator(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Levels 9 to 29 give level / 14, so 12 gives 0 and 20 gives 1. A level of 30 or more gives
	 * ERROR_INVALID, and 8 or below gives ERROR_OUT_OF_RANGE.
	 */
	public int computeStep() {
		int step = ERROR_OUT_OF_RANGE;

		if (level > MIN_LEVEL && level < MAX_LEVEL) {
			step = level / LEVEL_DIVISOR;
		} else if (level >= MAX_LEVEL) {
			step = ERROR_INVALID;
		}

		return step;
	}

	public static void main(String[] args) {
		StepCalculator calc = new StepCalculator(12);
		System.out.println(calc.computeStep());
	}

}
