/*
 * Empty type with no members; item getActions lists are typed with it.
 */
package com.sromku.common.feed;

public class Action {
}
