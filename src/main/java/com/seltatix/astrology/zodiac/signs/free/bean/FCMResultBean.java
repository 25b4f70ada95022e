/*
 * Adds no members of its own and carries only what BaseBean holds.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class FCMResultBean extends BaseBean {
}
