/*
 * A yes-or-no test that implementers answer through check(), taking no arguments.
 */
package com.zenvonix.mg.callback;

public interface CheckCondition {
    boolean check();
}
