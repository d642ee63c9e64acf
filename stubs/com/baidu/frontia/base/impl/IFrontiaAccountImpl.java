package com.baidu.frontia.base.impl;

/**
 * Small working replacement of the SDK's account interface: an account is a user or a role.
 */
public interface IFrontiaAccountImpl {

    enum Type {
        ROLE,
        USER
    }

    Type getType();
}
