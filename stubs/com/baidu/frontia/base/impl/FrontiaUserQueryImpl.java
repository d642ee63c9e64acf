package com.baidu.frontia.base.impl;

/**
 * Small working replacement of the SDK's user query: conditions on the user fields "id", "name",
 * "sex" and "platform", added to the query it extends.
 */
public class FrontiaUserQueryImpl extends FrontiaQueryImpl {

    public void idEqual(String id) {
        equals("id", id);
    }

    public void idNotEqual(String id) {
        notEqual("id", id);
    }

    public void nameEqual(String name) {
        equals("name", name);
    }

    public void nameNotEqual(String name) {
        notEqual("name", name);
    }

    public void nameStartsWith(String prefix) {
        startsWith("name", prefix);
    }

    public void nameEndsWith(String postfix) {
        endsWith("name", postfix);
    }

    public void nameMatchRegex(String regex) {
        regEx("name", regex);
    }

    public void sexEqual(int sex) {
        equals("sex", sex);
    }

    public void sexNotEqual(int sex) {
        notEqual("sex", sex);
    }

    public void platformEqual(String platform) {
        equals("platform", platform);
    }

    public void platformNotEqual(String platform) {
        notEqual("platform", platform);
    }
}
