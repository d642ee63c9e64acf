/*
 * Data is a string-keyed map of values backed by a FrontiaDataImpl, with each map method forwarded
 * to it. getObject hands the same impl to BaseObject, so ACL calls act on it. copy and clone wrap
 * a clone of the impl in a new Data. toJson, toString, equals and hashCode all defer to the impl.
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaDataImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Data extends BaseObject {

  private FrontiaDataImpl data = new FrontiaDataImpl();

  public Data() {
  }

  /**
   * This deprecated constructor hands jsonObject to the freshly created impl's setData.
   */
  @Deprecated
  public Data(JSONObject jsonObject) {
    data.setData(jsonObject);
  }

  FrontiaDataImpl getImpl() {
    return data;
  }

  /**
   * Package-private; copy uses it to install a cloned impl in the new Data.
   */
  void setImpl(FrontiaDataImpl impl) {
    this.data = impl;
  }

  public void putAllJson(JSONObject jsonObject) {
    data.putAll(jsonObject);
  }

  public void putAll(Map<? extends String, ?> map) {
    data.putAll(map);
  }

  public boolean containsValue(Object value) {
    return data.containsValue(value);
  }

  public boolean containsKey(String key) {
    return data.containsKey(key);
  }

  public Object remove(Object key) {
    return data.remove(key);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public void clear() {
    data.clear();
  }

  public Set<String> keySet() {
    return data.keySet();
  }

  public Collection<Object> values() {
    return data.values();
  }

  public Object get(String key) {
    return data.get(key);
  }

  public boolean isEmpty() {
    return data.isEmpty();
  }

  @Deprecated
  public void setData(JSONObject jsonObject) {
    data.setData(jsonObject);
  }

  @Deprecated
  public JSONObject getData() {
    return data.getData();
  }

  @Override
  FrontiaObjectImpl getObject() {
    return getImpl();
  }

  @Override
  public boolean equals(Object o) {
    // Null or any object other than a Data is passed on as a null impl, which
    // FrontiaDataImpl.equals never equals.
    FrontiaDataImpl impl = o instanceof Data ? ((Data) o).data : null;
    return data.equals(impl);
  }

  public int size() {
    return data.size();
  }

  public Set<Map.Entry<String, Object>> entrySet() {
    return data.entrySet();
  }

  public int hashCode() {
    return data.hashCode();
  }

  /**
   * setImpl swaps in the cloned impl, so the copy does not hold the same impl object as this Data.
   */
  public Data copy() {
    Data copy = new Data();
    copy.setImpl(data.clone());

    return copy;
  }

  /**
   * A null key is ignored and null is returned without touching the impl.
   */
  public Object putValue(String key, Object value) {
    if (key != null) {
      return data.put(key, value);
    }

    return null;
  }

  public JSONObject toJson() {
    return data.toJSON();
  }

  @Override
  public String toString() {
    return data.toString();
  }
}
