package com.umeng.socialize.a;

/**
 * Stand-in of the social sign-in service's error type (the service can't be had).
 */
public class a_2 extends Exception {
}
