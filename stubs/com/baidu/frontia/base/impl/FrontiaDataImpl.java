/*
 * Keeps a record's values in an insertion-ordered map. setData replaces the map from JSON, while
 * putAll merges into it. getData, toJSON and toString each build a fresh JSONObject from the map.
 * Equality and hash ignore the ACL.
 */
package com.baidu.frontia.base.impl;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Small working replacement of the SDK's stored data record: a map of values with JSON in and out.
 */
public class FrontiaDataImpl extends FrontiaObjectImpl {

    private Map<String, Object> map = new LinkedHashMap<String, Object>();

    public void setData(JSONObject json) {
        map.clear();
        putAll(json);
    }

    public JSONObject getData() {
        return toJSON();
    }

    public void putAll(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
    }

    public void putAll(Map<? extends String, ?> values) {
        map.putAll(values);
    }

    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public Object remove(Object key) {
        return map.remove(key);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public void clear() {
        map.clear();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public int size() {
        return map.size();
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public Collection<Object> values() {
        return map.values();
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    public JSONObject toJSON() {
        return new JSONObject(map);
    }

    /**
     * The copy has its own map (values themselves are shared) and a copy of the ACL.
     */
    @Override
    public FrontiaDataImpl clone() {
        FrontiaDataImpl copy = new FrontiaDataImpl();
        copy.map.putAll(map);
        copy.setACL(getACL() == null ? null : getACL().clone());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrontiaDataImpl && map.equals(((FrontiaDataImpl) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
