package com.seltatix.astrology.zodiac.signs.free.util

/**
 * The Christmas quiz bundled with the app, as the JSON of a QuizBean. Each question's imageUrl is
 * its number; the answers of questions 2, 5 and 8 are saved as the gift, the place and the
 * activity the result screen shows (see AnswerClickListener).
 */
object QuizUtil {

    /**
     * Question order matters: answers are saved by question number (2, 5, 8). results is empty;
     * the result screen takes its content from ChristmasData. In a raw string, quotes need no
     * escaping, but a $ followed by a name is still read as a template.
     */
    fun getQuizJson(): String = """
{
  "title": "Christmas quiz",
  "questions": [
    {"text": "How early do you start thinking about Christmas?", "type": "text", "imageUrl": "1",
     "answer": ["In summer", "In November", "In mid-December", "On Christmas Eve"]},
    {"text": "What gift would make you happiest?", "type": "text", "imageUrl": "2",
     "answer": ["Something handmade", "A new gadget", "A good book", "A surprise"]},
    {"text": "Pick a Christmas colour.", "type": "text", "imageUrl": "3",
     "answer": ["Red", "Green", "Gold", "White"]},
    {"text": "Which treat can you never refuse?", "type": "text", "imageUrl": "4",
     "answer": ["Gingerbread", "Chocolate", "Christmas pudding", "Candy canes"]},
    {"text": "Where would you spend Christmas Eve?", "type": "text", "imageUrl": "5",
     "answer": ["Something romantic", "Somewhere snowy", "By the fire at home", "A Christmas market"]},
    {"text": "How do you decorate the tree?", "type": "text", "imageUrl": "6",
     "answer": ["Everything sparkles", "Simple and neat", "Homemade ornaments", "Someone else does it"]},
    {"text": "Which song do you hum in December?", "type": "text", "imageUrl": "7",
     "answer": ["A classic carol", "A pop hit", "A film theme", "I hum my own tune"]},
    {"text": "What is the best part of Christmas Day?", "type": "text", "imageUrl": "8",
     "answer": ["Quality time", "Opening presents", "Cooking a feast", "Watching Christmas films"]},
    {"text": "What do you wish for the new year?", "type": "text", "imageUrl": "9",
     "answer": ["Love", "Adventure", "Success", "Peace"]}
  ],
  "results": []
}
"""
}
