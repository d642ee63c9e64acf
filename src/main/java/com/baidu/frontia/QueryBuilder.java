/*
 * QueryBuilder is a chainable front end to a FrontiaQueryImpl. Each condition, paging and sort
 * call forwards to the impl and returns this, and toJson serialises the result. Most condition
 * methods store the impl's return value back into impl. notEqual, not, endsWith and size call the
 * impl without reassigning it. and and or combine this query with another builder's impl, so
 * builders can be assembled separately and then joined, as in new QueryBuilder().equalTo("a",
 * 1).or(other).
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaQueryImpl;

import org.json.JSONObject;

public class QueryBuilder {

    private FrontiaQueryImpl impl = new FrontiaQueryImpl();
    public QueryBuilder notEqual(String key, Object value) {
        impl.notEqual(key, value);

        return this;
    }

    public QueryBuilder not() {
        impl.not();
        return this;
    }

    public QueryBuilder equalTo(String key, Object value) {
        impl = impl.equals(key, value);
        return this;
    }

    public QueryBuilder regEx(String key, String regx) {
        impl = impl.regEx(key, regx);
        return this;
    }

    public QueryBuilder startsWith(String key, String prefix) {
        impl = impl.startsWith(key, prefix);
        return this;
    }

    public QueryBuilder endsWith(String key, String postfix) {
        impl.endsWith(key, postfix);
        return this;
    }

    public QueryBuilder lessThan(String key, Object value) {
        impl = impl.lessThan(key, value);
        return this;
    }

    public QueryBuilder lessThanOrEqualTo(String key, Object value) {
        impl = impl.lessThanEqualTo(key, value);

        return this;
    }

    public QueryBuilder greaterThan(String key, Object value) {
        impl = impl.greaterThan(key, value);
        return this;
    }

    public QueryBuilder greaterThanOrEqualTo(String key, Object value) {
        impl = impl.greaterThanEqualTo(key, value);

        return this;
    }

    public QueryBuilder in(String key, Object[] values) {
        impl = impl.in(key, values);

        return this;
    }

    /**
     * query must not be null, because its impl field is read directly; the same holds for or.
     */
    public QueryBuilder and(QueryBuilder query) {
        impl = impl.and(query.impl);

        return this;
    }

    public QueryBuilder or(QueryBuilder query) {
        impl = impl.or(query.impl);

        return this;
    }

    public QueryBuilder notIn(String key, Object[] values) {
        impl = impl.notIn(key, values);

        return this;
    }

    public QueryBuilder all(String key, Object[] values) {
        impl = impl.all(key, values);

        return this;
    }

    public QueryBuilder size(String key, int size) {
        impl.size(key, size);
        return this;
    }

    /**
     * Limit and skip are kept on the impl and read back through getLimit and getSkip.
     */
    public QueryBuilder setLimit(int limit) {
        impl.setLimit(limit);
        return this;
    }

    public int getLimit() {
        return impl.getLimit();
    }

    public QueryBuilder setSkip(int skip) {
        impl.setSkip(skip);
        return this;
    }

    public int getSkip() {
        return impl.getSkip();
    }

    public enum SortOrder {
        ASC, DESC
    }

    /**
     * Any order other than ASC, including null, is sent as DESC.
     */
    public QueryBuilder sortBy(String key, SortOrder order) {
        if (order == SortOrder.ASC) {
            impl.addSort(key, FrontiaQueryImpl.SortOrder.ASC);
        } else {
            impl.addSort(key, FrontiaQueryImpl.SortOrder.DESC);
        }

        return this;
    }

    public JSONObject getSort() {
        return impl.getSort();
    }

    public JSONObject toJson() {
        return impl.toJSONObject();
    }

    /**
     * This package-private hook replaces the whole query impl, so conditions already added to the
     * old impl no longer reach toJson.
     */
    void setImpl(FrontiaQueryImpl impl) {
        this.impl = impl;
    }

}
