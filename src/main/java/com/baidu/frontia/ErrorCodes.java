/*
 * ErrorCodes holds int constants whose values repeat the number in each name, so callers can
 * compare a returned code against a named value. Each is a compile-time constant, so javac copies
 * the value into every class that reads it. Changing a value therefore means rebuilding those
 * classes. The declarations are not in numeric order, so search by value rather than by position.
 */
package com.baidu.frontia;

public class ErrorCodes {

  /**
   * The codes from 31068 to 31073 continue the 31061 to 31067 run declared at the end of the
   * class. 31079 sits much further down.
   */
  public static final int CODE_31068 = 31068;

  public static final int CODE_31069 = 31069;

  public static final int CODE_31070 = 31070;

  public static final int CODE_31071 = 31071;

  public static final int CODE_31072 = 31072;

  public static final int CODE_31073 = 31073;

  public static final int CODE_31081 = 31081;

  public static final int CODE_31082 = 31082;

  public static final int CODE_31083 = 31083;

  public static final int CODE_31101 = 31101;

  public static final int CODE_31102 = 31102;

  public static final int CODE_31103 = 31103;

  public static final int CODE_31110 = 31110;

  public static final int CODE_31111 = 31111;

  public static final int CODE_31112 = 31112;

  public static final int CODE_31113 = 31113;

  public static final int CODE_31114 = 31114;

  public static final int CODE_31141 = 31141;

  /**
   * CODE_110 breaks the five-digit pattern of its neighbours; its value is simply 110.
   */
  public static final int CODE_110 = 110;

  public static final int CODE_31201 = 31201;

  public static final int CODE_31202 = 31202;

  public static final int CODE_31203 = 31203;

  public static final int CODE_31204 = 31204;

  public static final int CODE_31205 = 31205;

  public static final int CODE_31206 = 31206;

  public static final int CODE_31207 = 31207;

  /**
   * CODE_0 is zero, so an int field left at its default value already compares equal to it.
   */
  public static final int CODE_0 = 0;

  public static final int CODE_36010 = 36010;

  /**
   * CODE_3_ALT and CODE_3 both hold 3. A comparison cannot tell them apart, and a switch may use
   * only one of them as a case label.
   */
  public static final int CODE_3_ALT = 3;

  public static final int CODE_36012 = 36012;

  public static final int CODE_31208 = 31208;

  public static final int CODE_31209 = 31209;

  public static final int CODE_31210 = 31210;

  public static final int CODE_31211 = 31211;

  public static final int CODE_31212 = 31212;

  public static final int CODE_31213 = 31213;

  public static final int CODE_31214 = 31214;

  public static final int CODE_31215 = 31215;

  public static final int CODE_31216 = 31216;

  public static final int CODE_31217 = 31217;

  public static final int CODE_31218 = 31218;

  public static final int CODE_31219 = 31219;

  public static final int CODE_31220 = 31220;

  public static final int CODE_31298 = 31298;

  public static final int CODE_31299 = 31299;

  public static final int CODE_31079 = 31079;

  public static final int CODE_36000 = 36000;

  public static final int CODE_36001 = 36001;

  public static final int CODE_36002 = 36002;

  public static final int CODE_36003 = 36003;

  public static final int CODE_36004 = 36004;

  public static final int CODE_36005 = 36005;

  public static final int CODE_36006 = 36006;

  public static final int CODE_36007 = 36007;

  public static final int CODE_36008 = 36008;

  public static final int CODE_36009 = 36009;

  /**
   * CODE_NEG_1 is the only negative constant in the class.
   */
  public static final int CODE_NEG_1 = -1;
  public static final int CODE_3 = 3;

  public static final int CODE_4 = 4;

  public static final int CODE_5 = 5;

  /**
   * The 310xx run, from 31001 to 31067, closes the class after the 36xxx codes and the
   * small-number codes.
   */
  public static final int CODE_31001 = 31001;

  public static final int CODE_31002 = 31002;

  public static final int CODE_31003 = 31003;

  public static final int CODE_31021 = 31021;

  public static final int CODE_31022 = 31022;

  public static final int CODE_31023 = 31023;

  public static final int CODE_31024 = 31024;

  public static final int CODE_31025 = 31025;

  public static final int CODE_31041 = 31041;

  public static final int CODE_31042 = 31042;

  public static final int CODE_31043 = 31043;

  public static final int CODE_31044 = 31044;

  public static final int CODE_31045 = 31045;

  public static final int CODE_31046 = 31046;

  public static final int CODE_31061 = 31061;

  public static final int CODE_31062 = 31062;

  public static final int CODE_31063 = 31063;

  public static final int CODE_31064 = 31064;

  public static final int CODE_31065 = 31065;

  public static final int CODE_31066 = 31066;

  public static final int CODE_31067 = 31067;
}
