/*
 * BaseObject applies ACLs to whatever FrontiaObjectImpl a subclass returns from getObject. It
 * passes the Acl's inner impl by reference.
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaACLImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObject implements Cloneable {

  abstract FrontiaObjectImpl getObject();

  public void setAcl(Acl acl) {
    FrontiaACLImpl impl = acl == null ? null : acl.getAcl();
    getObject().setACL(impl);
  }

  public void setAclsByJson(JSONObject jsonObject) {
    try {
      // Malformed ACL JSON leaves the ACL as it was and is thrown on to the caller.
      getObject().setACLsByJSON(jsonObject);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Returns null when the object has no ACL. Otherwise the new Acl wraps the object's own impl, so
   * edits made through it change this object's ACL.
   */
  public Acl getAcl() {
    Acl acl = null;
    FrontiaACLImpl impl = getObject().getACL();
    if (impl != null) {
      acl = new Acl();
      acl.setAcl(impl);
    }
    return acl;
  }
}
