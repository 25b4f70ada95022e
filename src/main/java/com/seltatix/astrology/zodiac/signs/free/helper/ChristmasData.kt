package com.seltatix.astrology.zodiac.signs.free.helper

/**
 * Tables of the Christmas-quiz result: the Christmas sign drawn for the sign picked before the
 * quiz, the pictures for the place and activity answers, and the closing quotes.
 */
object ChristmasData {

    /** For each sign, the signs of its element (its Christmas companions) to draw one from. */
    fun zodiacNames(): Map<String, List<String>> = mapOf(
        "Aries" to listOf("Leo", "Sagittarius"),
        "Taurus" to listOf("Virgo", "Capricorn"),
        "Gemini" to listOf("Libra", "Aquarius"),
        "Cancer" to listOf("Scorpio", "Pisces"),
        "Leo" to listOf("Aries", "Sagittarius"),
        "Virgo" to listOf("Taurus", "Capricorn"),
        "Libra" to listOf("Gemini", "Aquarius"),
        "Scorpio" to listOf("Cancer", "Pisces"),
        "Sagittarius" to listOf("Aries", "Leo"),
        "Capricorn" to listOf("Taurus", "Virgo"),
        "Aquarius" to listOf("Gemini", "Libra"),
        "Pisces" to listOf("Cancer", "Scorpio")
    )

    /** Answer of the place question (saved as "place") to its picture. */
    fun placeIcons(): Map<String, String> = mapOf(
        "Something romantic" to "icon_christmas_place1",
        "Somewhere snowy" to "icon_christmas_place2",
        "By the fire at home" to "icon_christmas_place3",
        "A Christmas market" to "icon_christmas_place4"
    )

    /** Answer of the activity question (saved as "ac") to its picture. */
    fun activityIcons(): Map<String, String> = mapOf(
        "Quality time" to "icon_christmas_ac1",
        "Opening presents" to "icon_christmas_ac2",
        "Cooking a feast" to "icon_christmas_ac3",
        "Watching Christmas films" to "icon_christmas_ac4"
    )

    /**
     * Closing quotes of the result screen. The keys of placeIcons and activityIcons must match the
     * answer texts of quiz questions 5 and 8 in QuizUtil word for word, because the saved answer
     * is looked up as it is. A reworded answer finds no entry.
     */
    fun quotes(): List<String> = listOf(
        "The best gift this Christmas is the people around you.",
        "A warm heart makes the coldest night feel like home.",
        "Slow down, light a candle and let the season surprise you.",
        "Share a little kindness: it is the one gift that grows when given."
    )
}
