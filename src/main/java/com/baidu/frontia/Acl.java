/*
 * Acl is a public wrapper around one FrontiaACLImpl that forwards per-account and public read and
 * write flags to it, unwrapping each Account to its impl. BaseObject shares the inner impl by
 * reference through the package-private getAcl and setAcl, so an Acl that BaseObject returns edits
 * the object's own rules. copy and clone instead wrap a clone of the impl.
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaACLImpl;
import com.baidu.frontia.base.impl.FrontiaAccountImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Acl implements Cloneable {

  private FrontiaACLImpl acl;

  public Acl() {
    this.acl = new FrontiaACLImpl();
  }

  FrontiaACLImpl getAcl() {
    return acl;
  }

  void setAcl(FrontiaACLImpl acl) {
    this.acl = acl;
  }

  /**
   * A null account is passed on as a null impl rather than rejected, and setAccountReadable does
   * the same.
   */
  public void setAccountWritable(Account account, boolean writable) {
    FrontiaAccountImpl impl = account == null ? null : account.getImpl();
    acl.setAccountWritable(impl, writable);
  }

  public void setPublicWritable(boolean writable) {
    acl.setPublicWritable(writable);
  }

  /**
   * Unlike the setters, this dereferences account directly, so a null account throws
   * NullPointerException here and in isAccountWritable.
   */
  public boolean isAccountReadable(Account account) {
    return acl.isAccountReadable(account.getImpl());
  }

  public void setAccountReadable(Account account, boolean readable) {
    FrontiaAccountImpl impl = account == null ? null : account.getImpl();
    acl.setAccountReadable(impl, readable);
  }

  public void setPublicReadable(boolean readable) {
    acl.setPublicReadable(readable);
  }

  public boolean isPublicWritable() {
    return acl.isPublicWritable();
  }

  public boolean isAccountWritable(Account account) {
    return acl.isAccountWritable(account.getImpl());
  }

  public boolean isPublicReadable() {
    return acl.isPublicReadable();
  }


  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  /**
   * Returns null when the impl fails to serialize, because the JSONException is only printed.
   */
  public JSONObject toJson() {
    JSONObject json = null;

    try {
      json = acl.toJSON();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }

  public Acl copy() {
    Acl acl = new Acl();
    acl.setAcl(this.acl.clone());

    return acl;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Acl)) {
      return false;
    } else if (o == this) {
      return true;
    } else {
      Acl other = (Acl) o;
      return acl.equals(other.acl);
    }

  }

  @Override
  public int hashCode() {
    return acl.hashCode();
  }
}
