/*
 * Account wraps a FrontiaAccountImpl supplied by a subclass. getObject hands that impl to
 * BaseObject's ACL methods, and getType2 maps the impl's type onto the public AccountType enum.
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;

public abstract class Account extends BaseObject {

  public enum AccountType {
    USER,
    ROLE,
    UNKNOWN
  }

  abstract FrontiaAccountImpl getImpl();

  public abstract String getId();

  public abstract String getName();

  @Override
  FrontiaObjectImpl getObject() {
    return getImpl();
  }

  /**
   * Any impl type other than ROLE or USER yields UNKNOWN.
   */
  public AccountType getType2() {
    IFrontiaAccountImpl.Type type = getImpl().getType();
    switch (type) {
    case ROLE:
      return AccountType.ROLE;
    case USER:
      return AccountType.USER;
    default:
      return AccountType.UNKNOWN;
    }
  }
}
