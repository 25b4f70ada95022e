/*
 * Profile record for a person: name, gender, birth date, time and place, marital status,
 * constellation name, four numeric strings that default to "0", and a CityInfo. equals checks all
 * of those strings, but a bornTime mismatch is allowed when either side is empty. hashCode covers
 * only the first six strings, which every pair of equal objects shares, so the hash agrees with
 * the lenient bornTime rule.
 */
package com.seltatix.astrology.zodiac.signs.free.bean

class UserBean : BaseBean() {
    var name: String = ""

    var gender: String = ""

    var birthday: String = ""

    var bornPlace: String = ""

    var marial_status = ""
    var gradeStatus = false

    var constellationName: String = ""

    var bornTime: String = ""
    var number1 = "0"
    var number2 = "0"
    var number3 = "0"
    var number4 = "0"
    /**
     * cityInfo and gradeStatus take no part in equals, hashCode or toString, so two users that
     * differ only in these fields compare equal.
     */
    var cityInfo = CityInfo()

    /*
    bornTime只在双方都不为空时才参与比较
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserBean

        if (name != other.name) return false
        if (gender != other.gender) return false
        if (birthday != other.birthday) return false
        if (bornPlace != other.bornPlace) return false
        if (marial_status != other.marial_status) return false
        if (constellationName != other.constellationName) return false
        // Example: "08:30" against "" passes this check, while "08:30" against "09:00" returns
        // false.
        if (bornTime != other.bornTime) {
            if (bornTime.isNotEmpty() && other.bornTime.isNotEmpty()) {
                return false
            }
        }
        if (number1 != other.number1) return false
        if (number2 != other.number2) return false
        if (number3 != other.number3) return false
        if (number4 != other.number4) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + birthday.hashCode()
        result = 31 * result + bornPlace.hashCode()
        result = 31 * result + marial_status.hashCode()
        result = 31 * result + constellationName.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserBean(name='$name', gender='$gender', birthday='$birthday', bornPlace='$bornPlace', marial_status='$marial_status', constellationName='$constellationName', number1=$number1, number2=$number2, number3=$number3, number4=$number4)"
    }

}
