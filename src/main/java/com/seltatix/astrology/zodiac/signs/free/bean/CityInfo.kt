/*
 * Holds a city's name, country name, adminName1, time zone (id and GMT offset) and a bounding box
 * of two strings, and is Serializable down to its nested types. equals and hashCode compare the
 * nested TimeZone and BBox by their fields, not by identity, so two instances built separately
 * with the same values match.
 */
package com.seltatix.astrology.zodiac.signs.free.bean

import java.io.Serializable

class CityInfo : Serializable {
    var timezone: TimeZone = TimeZone()
    var name: String = ""
    var countryName = ""
    var adminName1 = ""
    var bbox = BBox()
    /**
     * Because TimeZone is an inner class, each instance holds a link to its enclosing CityInfo;
     * equality ignores that link and checks only timeZoneId and gmtOffset.
     */
    inner class TimeZone : Serializable {
        val timeZoneId = ""
        var gmtOffset = 0
    }

    inner class BBox : Serializable {
       var  north = ""
       var west = ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so an instance of a subclass never equals a plain
        // CityInfo.
        if (javaClass != other?.javaClass) return false

        other as CityInfo

        if (timezone.timeZoneId != other.timezone.timeZoneId || timezone.gmtOffset != other.timezone.gmtOffset) return false
        if (name != other.name) return false
        if (countryName != other.countryName) return false
        if (adminName1 != other.adminName1) return false
        if (bbox.north != other.bbox.north || bbox.west != other.bbox.west) return false

        return true
    }

    override fun hashCode(): Int {
        // Same fields as equals, the nested ones by value, combined with the usual 31 multiplier so
        // equal objects hash equally.
        var result = timezone.timeZoneId.hashCode()
        result = 31 * result + timezone.gmtOffset
        result = 31 * result + name.hashCode()
        result = 31 * result + countryName.hashCode()
        result = 31 * result + adminName1.hashCode()
        result = 31 * result + bbox.north.hashCode()
        result = 31 * result + bbox.west.hashCode()
        return result
    }

}
