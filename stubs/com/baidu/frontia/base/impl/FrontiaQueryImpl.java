/*
 * Builds a query as a map from field to operator map, where repeated conditions on one field merge
 * into its map, and can test it against a flat JSON record. and, or and not replace the whole map
 * with one combining key whose value holds the earlier map or maps, so conditions added afterwards
 * sit beside that key. matches ignores sort, limit and skip, which are only held and serialized.
 */
package com.baidu.frontia.base.impl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Small working replacement of the SDK's query: it collects conditions per field
 * ({"age":{"$gt":3,"$lt":9}}), combinations ("$and", "$or", "$not"), a sort ({"key":1 or -1}),
 * a limit (0 = none) and a skip. Every condition changes this query and returns it. The
 * in-memory cloud applies the conditions to stored records with matches().
 */
public class FrontiaQueryImpl {

    public enum SortOrder {
        ASC,
        DESC
    }

    private Map<String, Object> query = new LinkedHashMap<String, Object>();
    private Map<String, Object> sort = new LinkedHashMap<String, Object>();
    private int limit;
    private int skip;

    private FrontiaQueryImpl where(String key, String op, Object value) {
        @SuppressWarnings("unchecked")
        Map<String, Object> ops = (Map<String, Object>) query.get(key);
        if (ops == null) {
            ops = new LinkedHashMap<String, Object>();
            query.put(key, ops);
        }
        ops.put(op, value);
        return this;
    }

    private FrontiaQueryImpl combine(String op, Object value) {
        Map<String, Object> combined = new LinkedHashMap<String, Object>();
        combined.put(op, value);
        query = combined;
        return this;
    }

    public FrontiaQueryImpl equals(String key, Object value) {
        return where(key, "$eq", value);
    }

    public FrontiaQueryImpl notEqual(String key, Object value) {
        return where(key, "$ne", value);
    }

    public FrontiaQueryImpl regEx(String key, String regex) {
        return where(key, "$regex", regex);
    }

    public FrontiaQueryImpl startsWith(String key, String prefix) {
        return where(key, "$startsWith", prefix);
    }

    public FrontiaQueryImpl endsWith(String key, String postfix) {
        return where(key, "$endsWith", postfix);
    }

    public FrontiaQueryImpl lessThan(String key, Object value) {
        return where(key, "$lt", value);
    }

    public FrontiaQueryImpl lessThanEqualTo(String key, Object value) {
        return where(key, "$lte", value);
    }

    public FrontiaQueryImpl greaterThan(String key, Object value) {
        return where(key, "$gt", value);
    }

    public FrontiaQueryImpl greaterThanEqualTo(String key, Object value) {
        return where(key, "$gte", value);
    }

    public FrontiaQueryImpl in(String key, Object[] values) {
        return where(key, "$in", Arrays.asList(values));
    }

    public FrontiaQueryImpl notIn(String key, Object[] values) {
        return where(key, "$nin", Arrays.asList(values));
    }

    public FrontiaQueryImpl all(String key, Object[] values) {
        return where(key, "$all", Arrays.asList(values));
    }

    public FrontiaQueryImpl size(String key, int size) {
        return where(key, "$size", size);
    }

    public FrontiaQueryImpl and(FrontiaQueryImpl other) {
        return combine("$and", Arrays.asList(query, other.query));
    }

    public FrontiaQueryImpl or(FrontiaQueryImpl other) {
        return combine("$or", Arrays.asList(query, other.query));
    }

    public FrontiaQueryImpl not() {
        return combine("$not", query);
    }

    public void addSort(String key, SortOrder order) {
        sort.put(key, order == SortOrder.ASC ? 1 : -1);
    }

    public JSONObject getSort() {
        return new JSONObject(sort);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public JSONObject toJSONObject() {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("query", query);
        json.put("sort", sort);
        json.put("limit", limit);
        json.put("skip", skip);
        return new JSONObject(json);
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    /**
     * Whether a stored record (one flat JSON object) meets every condition of this query.
     */
    boolean matches(JSONObject record) {
        return matches(query, record);
    }

    @SuppressWarnings("unchecked")
    private static boolean matches(Map<String, Object> query, JSONObject record) {
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            String key = entry.getKey();
            boolean met;
            if (key.equals("$not")) {
                met = !matches((Map<String, Object>) entry.getValue(), record);
            } else if (key.equals("$and") || key.equals("$or")) {
                List<Map<String, Object>> parts = (List<Map<String, Object>>) entry.getValue();
                boolean first = matches(parts.get(0), record);
                boolean second = matches(parts.get(1), record);
                met = key.equals("$and") ? first && second : first || second;
            } else {
                met = true;
                for (Map.Entry<String, Object> op : ((Map<String, Object>) entry.getValue()).entrySet()) {
                    met &= test(op.getKey(), record.opt(key), op.getValue());
                }
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records hold scalar fields only, so "$all" and "$size" (array conditions) match none.
     */
    @SuppressWarnings("unchecked")
    private static boolean test(String op, Object field, Object value) {
        if (op.equals("$eq")) {
            return same(field, value);
        } else if (op.equals("$ne")) {
            return !same(field, value);
        } else if (op.equals("$in") || op.equals("$nin")) {
            boolean found = false;
            for (Object item : (List<Object>) value) {
                found |= same(field, item);
            }
            return found == op.equals("$in");
        } else if (field == null) {
            return false;
        } else if (op.equals("$regex")) {
            return Pattern.compile((String) value).matcher(field.toString()).find();
        } else if (op.equals("$startsWith")) {
            return field.toString().startsWith((String) value);
        } else if (op.equals("$endsWith")) {
            return field.toString().endsWith((String) value);
        } else if (op.equals("$lt")) {
            return compare(field, value) < 0;
        } else if (op.equals("$lte")) {
            return compare(field, value) <= 0;
        } else if (op.equals("$gt")) {
            return compare(field, value) > 0;
        } else if (op.equals("$gte")) {
            return compare(field, value) >= 0;
        }
        return false;
    }

    /**
     * Numbers compare by double value, so 3 and 3.0 are the same. Other values use equals, with
     * null equal only to null.
     */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Mixed or non-numeric values compare as strings, so 10 against "9" gives a negative
        // result because "1" sorts before "9".
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /**
     * The sort as (key, 1 or -1) pairs, in the order they were added.
     */
    Map<String, Object> sortKeys() {
        return sort;
    }
}
