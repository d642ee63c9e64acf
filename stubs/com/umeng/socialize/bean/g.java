package com.umeng.socialize.bean;

/**
 * Stand-in of the social sign-in service's platform list (the service can't be had): the
 * platforms the app signs in with.
 */
public enum g {
    SINA, QQ
}
