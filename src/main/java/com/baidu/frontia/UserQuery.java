/*
 * Builds a user query fluently on a FrontiaUserQueryImpl that the constructor registers with
 * QueryBuilder. Each condition method forwards to the impl and returns this, so chained calls all
 * change one query. and and or take the other query's impl, while negate and not both end in the
 * impl's not.
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaUserQueryImpl;

public class UserQuery extends QueryBuilder {

    private FrontiaUserQueryImpl queryImpl = new FrontiaUserQueryImpl();

    public UserQuery() {
        super.setImpl(queryImpl);
    }

    /**
     * Passes the enum's int code, for example 1 for MAN; a null sex fails before reaching the
     * impl.
     */
    public UserQuery sexEqual(User.Gender sex) {
        queryImpl.sexEqual(sex.getCode());
        return this;
    }

    public UserQuery or(UserQuery other) {
        queryImpl.or(other.getQueryImpl());
        return this;
    }

    public UserQuery idEqual(String userId) {
        queryImpl.idEqual(userId);
        return this;
    }

    /**
     * Only this field changes; the impl given to QueryBuilder in the constructor stays registered
     * there.
     */
    void setQueryImpl(FrontiaUserQueryImpl queryImpl) {
        this.queryImpl = queryImpl;
    }

    /**
     * Has the same effect as negate, but is typed as QueryBuilder to match the superclass.
     */
    @Override
    public QueryBuilder not() {
        return negate();
    }

    public UserQuery sexNotEqual(User.Gender sex) {
        queryImpl.sexNotEqual(sex.getCode());
        return this;
    }

    public UserQuery and(UserQuery other) {
        queryImpl.and(other.getQueryImpl());
        return this;
    }

    public UserQuery idNotEqual(String userId) {
        queryImpl.idNotEqual(userId);
        return this;
    }

    public UserQuery nameEqual(String name) {
        queryImpl.nameEqual(name);
        return this;
    }

    public UserQuery nameNotEqual(String name) {
        queryImpl.nameNotEqual(name);
        return this;
    }

    public UserQuery platformEqual(String platform) {
        queryImpl.platformEqual(platform);
        return this;
    }

    FrontiaUserQueryImpl getQueryImpl() {
        return queryImpl;
    }

    public UserQuery platformNotEqual(String platform) {
        queryImpl.platformNotEqual(platform);
        return this;
    }

    public UserQuery negate() {
        queryImpl.not();
        return this;
    }

    public UserQuery nameStartsWith(String nameStartsWith) {
        queryImpl.nameStartsWith(nameStartsWith);
        return this;
    }

    public UserQuery nameEndsWith(String nameEndsWith) {
        queryImpl.nameEndsWith(nameEndsWith);
        return this;
    }

    public UserQuery nameMatchRegex(String nameMatchRegex) {
        queryImpl.nameMatchRegex(nameMatchRegex);
        return this;
    }
    
    /**
     * The text comes from the impl, so it reflects every condition applied so far.
     */
    @Override
    public String toString() {
        return queryImpl.toString();
    }

}
