/*
 * Adds nothing to BaseBean, so it carries only status and message.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class CallbckQuestionBean extends BaseBean {
}
