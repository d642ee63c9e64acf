package com.baidu.frontia.base.impl;

/**
 * Small working replacement of the SDK's account base shared by FrontiaUserImpl and
 * FrontiaRoleImpl. An account is known by its type and id.
 */
public abstract class FrontiaAccountImpl extends FrontiaObjectImpl implements IFrontiaAccountImpl {

    public abstract String getId();

    /**
     * The key an ACL keeps an account's rights under, e.g. "USER:42".
     */
    String getKey() {
        return getType() + ":" + getId();
    }
}
