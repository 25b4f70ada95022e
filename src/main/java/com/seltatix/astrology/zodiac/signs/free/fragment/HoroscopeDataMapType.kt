package com.seltatix.astrology.zodiac.signs.free.fragment

import com.google.gson.reflect.TypeToken
import com.seltatix.astrology.zodiac.signs.free.bean.HoroscopeDataBean

/**
 * Subclass captures the generic Map type so Gson can deserialize values as HoroscopeDataBean rather
 * than untyped maps.
 */
internal class HoroscopeDataMapType : TypeToken<Map<String, HoroscopeDataBean>>() {
}
