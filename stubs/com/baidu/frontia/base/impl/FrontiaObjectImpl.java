package com.baidu.frontia.base.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement of the SDK's base of every stored object: it holds the object's ACL,
 * which is null until one is set.
 */
public class FrontiaObjectImpl {

    private FrontiaACLImpl acl;

    public FrontiaACLImpl getACL() {
        return acl;
    }

    public void setACL(FrontiaACLImpl acl) {
        this.acl = acl;
    }

    /**
     * Replaces the ACL with one read from the JSON that FrontiaACLImpl.toJSON writes.
     */
    public void setACLsByJSON(JSONObject json) throws JSONException {
        acl = FrontiaACLImpl.fromJSON(json);
    }
}
