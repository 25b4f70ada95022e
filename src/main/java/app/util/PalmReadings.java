/*
 * Holds three fixed lists of palm-reading texts, one each for the life, head and heart lines,
 * built once when the class is initialised and handed out by static getters. Each getter returns
 * the very list stored in its field, so all callers share one mutable ArrayList per line type, and
 * a change made through one caller is seen by every other. No method here picks a text: a caller
 * chooses an entry by index, and valid indices run from 0 to the list's size minus one.
 */
package app.util;

import java.util.ArrayList;

/**
 * Every member that carries data or behaviour is static, so callers can reach the lists through
 * the class itself, for example PalmReadings.getLifeLines(), without going through INSTANCE. The
 * class is final, so it cannot be subclassed.
 */
public final class PalmReadings {
    /**
     * Static initialisers run in textual order, so INSTANCE is created before the three lists
     * below are filled. That order causes no trouble because the object holds no fields of its own
     * and its implicit constructor reads none of the lists.
     */
    public static final PalmReadings INSTANCE = new PalmReadings();
    /**
     * Holds 23 life line texts at indices 0 to 22, copied in order into a new ArrayList by the
     * Kotlin library's arrayListOf. The final modifier only stops the field from being reassigned,
     * so add, remove and set still change the shared contents. The entries are grouped by the
     * trait they describe: the early texts speak of the line's inclination or straightness, the
     * middle ones of character and of being influenced, and the last eight of length, span and
     * range, meaning energy and health. Any caller that maps a reading to an index depends on this
     * order, because inserting or removing a text shifts every later index.
     */
    public static final ArrayList<String> lifeLines = kotlin.collections.CollectionsKt.arrayListOf(new String[]{
            "The wide inclination of the life line indicates that you are an enthusiastic soul. Full of fierce passion- you are extremely warm and generous. Your sympathetic nature comes naturally to you, which also holds the power to attract other people towards you.",
            "Your life line reveals that you are destined to travel a lot. International travel is also on the palm, specifically for professional purposes. Your blunt yet charming nature will make you the centre of attention in crowds. You may be the social butterfly but you also are the perfect one to have the late-night, deep conversation with.",
            "Fascinating” is a word that describes you best, indicates your line. You hold the natural ability to easily attract other people with your attitude and opinions. Your charm will be attractive and will result in many romantic advances from desirable company.",
            "Your life line runs straight in its course, which indicates that you live your life with caution. Taking risks is not something that seems favourable to you. This may also keep you from achieving great heights in your life. You should try to stay focused on the goal rather than over-thinking about the outcome.",
            "The straight line of life reveals that you prefer to stay away from everything that has a side of danger or problems attached to it. Your innate nature to avoid potential mistakes may often cease you from grabbing a lot of opportunities. This can also reflect on your relationships with your desired partners. Your disengaged yet watchful exterior may lead your partner to doubt your commitment in the relationship.",
            "The course of your life line points out that you are guarded and extremely wary; especially in your relationships with your partners. Your hesitance to come forth and speak out your feelings can weaken relationships when taken as detachment. The rooted nature of being “too careful” may often result in making you look cold and unsympathetic from the outside.",
            "The slight inclination in your line of life is a sign of strength and enthusiasm. It signifies an influential life driven by your powerful, passionate and emotive personality. Your liveliness and high spirits will guarantee you to always have the energy for a well balanced life- academically, professionally and personally.",
            "You are a broadminded, zealous and warm hearted person. Your life line shows that you are skilfully talented in endearing and attracting other people towards you. You will lead a comfortable and happy life; especially after being married. You will be appreciated and loved by your partner for your generous and sympathetic nature.",
            "The slight inclination in your line of life is a sign of strength and enthusiasm. It signifies an influential life driven by your powerful, passionate and emotive personality. Your liveliness and high spirits will guarantee you to always have the energy for a well balanced life- academically, professionally and personally.",
            "Your life line reveals that you have a strong character. You will be able to identify your strengths and limitations and will leave a lasting impression on others.",
            "Your life line suggests that you have a strong character. You leave a very strong impression on others. You can utilize your strengths to your advantage and at the same time work towards converting your weaknesses into strengths.",
            "You are sturdy and pious, reveals your line of line. You will rarely fall sick and will ward of diseases at the root. Being positive at all times is your motto, even in the most of diverse times. You hardly bother yourself by worrying about situations since you figure out a way to solve things eventually. You are the only person you're dependent on. This strong confidence pushes you to carve your own path out of tricky situations.",
            "Your life line reveals that you will be easily influenced by other people and the environment. In order to succeed, you should stay determined in pursuit of your goals and not change your directions based on other people's opinions",
            "Your life line tells us that you can be influenced by people in your company. In order to succeed, you should stay determined in pursuit of your goals and not change your directions based on other people's opinions",
            "Your life line shows that you may get easily scared or bothered by unfavourable and inauspicious events of life. Adverse impacts and outcomes may scare you, but you must try not to give up in difficult situations. Avoid being influenced by others and follow your intuition.",
            "The size of your life line indicates that you will live a long and energetic life. You are blessed with a strong immune system and will not face any major health problems. Higher energy levels will enable you to perform well professionally and still spend quality time with your loved ones.",
            "The spread of your life line tells us that you will have a long and healthy life. Your immune system is very strong and you will not face any major health problems. Good health will also help you perform better at work and spend more quality time with your loved ones.",
            "The length of your life line indicates that you will live a long life of healthy years. You are blessed with high energy levels along with good physical and mental health. A strong health constitution will uphold you with dynamic vitality till you gracefully reach the end of life.",
            "The line of your life reveals that you have been blessed to live a long life. You are a well balanced person in terms of health, mental consciousness, stamina and energy. Your immune system is strong and will help you to stay active and fit in old age.",
            "The span of your life line indicates that at times, you will feel very exhausted and might run out of energy quickly. Hence you should wisely conserve your energy as you go through your daily activities. You should also try to devote more energy towards love and relationships, as these might be the worst affected by lower energy levels.",
            "The range of your life line indicates that you might suffer from low energy levels and a weak immunity system. Hence you should pay special attention to health and sports. You should also try to devote more energy towards love and relationships, as these might be the worst affected by lower energy levels.",
            "The range of the life line reveals that your life will be content with the love of family and friends. You may come across issues related to health, so include regular exercise in your daily routine and try not to stress the mind. Conserve your energy wisely while indulging in the day-to-day activities.",
            "The life line hints that you will lead a pleasant life. You might be troubled by a weak immune system and the energy levels might be affected. This may lead you to feel low and negative; but you should remember not to let a riled mind spoil the relationships in your life. Practice meditation and follow a balanced diet to combat the challenges of health."
    });

    /**
     * Holds 27 head line texts at indices 0 to 26, built the same way as the life line list and
     * just as open to change through the returned reference. The texts run in groups: direction
     * and creativity first, then the straight course and analytical minds, then memory and
     * concentration, then the line's depth, then length and intelligence, and finally the simpler
     * and shorter readings. Neighbouring entries often say nearly the same thing in other words,
     * so an index one off still yields a text on the same theme.
     */
    public static final ArrayList<String> headLines = kotlin.collections.CollectionsKt.arrayListOf(new String[]{
            "The direction of your head line suggests that you are an artistic and creative individual. You are fit for jobs which require creative ability such as advertising, designing, performing arts etc. You can also be influenced by emotions and hence should try not let your emotions interfere with your work.",
            "The direction of your head line tells us that you are a very artistic and creative person. Success is going to find its way to reach you if you pursue fields such as advertising, designing, performing arts etc. However, you should bear in mind that you are a very emotional person and you should try to avoid mixing work with emotions.",
            "You are a very imaginative person. That may also cause you to live in a world of fantasy most of the time. The 'make-believe' world may seem like a good place to be in, but do not let the carefree attitude slip into your regular, real life. Channel your imagination to be used smartly; and then use it to make money. You have the ability to flourish in the careers of designing, architect, animation, art curators and multimedia graphics.",
            "The course of your head line foretells that you are gentle, tolerant and have strong interpersonal skills. If you pursue a career in a field such as mass media, public relations, literature or social sciences, you are very likely to be successful.",
            "The course of your head line tells us that you have very strong people skills. You are very likely to find immense success in fields such as mass media, public relations, literature or social sciences.",
            "The straight course of your head line reveals that you are a sensible, down-to-earth and dependable. You are always there to support your family and friends and you always tend you put the happiness of your close ones before your own. You pay close attention to detail and are the perfectionist when it comes to presenting your work. The fields of financial management, insurance, human resources and real estate will favour your career.",
            "The direction of your head line suggests that you have an analytical bend of mind due to which you think very in practical and logical manner. You will perform well in mathematics, commerce, science and technology fields.",
            "The direction of your head line tells us that you have a very analytical and logical mind. You are likely to succeed in mathematics, commerce, science and technology fields.",
            "You are perfectly balanced between being rational and imaginative. You have great skills in solving problems and are appreciated by your close ones for counselling during difficult times. Your moral compass points sharp north, shows the line of head. Honour, justice and truth mark more value to you than materialistic possessions. Psychology, social sciences, mental therapy and community service will be favourable fields to pursue professionally.",
            "Your head line expresses that you have an excellent memory and concentration. You can go on for long periods of time without losing your concentration.",
            "Your head line suggests that you have an excellent memory and concentration. You have been blessed with the power of focus and you can concentrate on your work for long hours without getting distracted.",
            "The dark contrast of your head line shows that you are gifted with the power of concentrating on a task without breaking a sweat. Once you set your mind on something, you only leave it when it's finished- and you add a touch of perfection to it! You will rarely be troubled by headaches. The line also reveals that you have a healthy brain, which means that any disorders or diseases of the head will always be at bay.",
            "Your head line indicates that you may face problems in concentrating for long periods of time. Hence you should try to break a problem/task into smaller pieces instead of trying to complete it in one go.",
            "Your head line shows that you may face problems in concentrating for long periods of time. Hence you should try to break a problem/task into smaller pieces instead of trying to complete it in one go.",
            "The lightly etched head line tells that you are clever, but you may be at war with your inner serenity. Remember, a happy mind means a happy body. Do not let your fears take the best of you and lead to affecting your health in an unfavourable way. You must strengthen your self-control and not give away to feelings of doubt and anger.",
            "The extent of your head line tells us that you are a clear-minded individual and likely to be successful in life due to your wisdom. However, you should try not to over-think about small decisions and be considerate towards other's feelings.",
            "Your head line tells us that you are very clear-minded and have the special ability of focusing on your goals. However, you should try not to over-think about small decisions and be considerate towards other's feelings.",
            "Your head line is long, which indicates that you are very strong headed. At times, the stern voice in your head may also over-rule your heart in the decisions of life. But since you have a wide understanding about the things- and especially about the people around you; it is mostly the right choice.",
            "Your long head line reveals that you have the gift of intelligence and excellent memory. You are destined to be successful with that bright head of yours! You are versatile in every situation and courageous when faced with challenges.",
            "The span of your head line shows that you are an intelligent individual with good memory. You will plan and consider all possibilities before making any decision. Hence you should not expect any major upheavals in your life.",
            "Your head line tells us that you have been blessed with intelligence. All your actions will be backed by logic and rationale and grounded in reality. Your intelligence will help you quickly navigate around difficult situations.",
            "Your head line tells that you live in the moment. Completely non-complex; you make goals for the near future and plan the rest as it comes. You are fixed in your purpose and do not get distracted away from your goals till you choose to do so, yourself.",
            "Your head line indicates that you are blessed with intelligence and smartness- which is a very good combination for success. You are good at making decisions, since you weigh all possibilities before taking action. You are also a good judge, because you have the natural ability to see through both sides of the story.",
            "Your head line indicates that you are a practical and simplistic person. However, you will be careless and indecisive at times, and act without thinking about the consequences. Hence you should look at all possibilities before making a major life decision.",
            "Your head line tells us that your are a very simple and straightforward person. However, you to have a tendency to act before thinking of the outcomes of your actions. Hence you should look at all possibilities before making a major life decision.",
            "Your innate nature forces you to be the problem-solver in every situation, but you must not let yourself get involved in other people's issues. Be careful with the company you keep around you. True friends will stick by, but fake ones will try to take advantage of your resources and reputation.",
            "The length of your head line depicts that you do not prefer to lead. You are rather that team-player who is the glue that holds everybody together. You are prone to naturally prevent other people's sentiments from getting hurt. But this may also lead you to be bothered by unintentional rebuffs."
    });

    /**
     * Holds 27 heart line texts at indices 0 to 26, in groups that move from curvature and
     * direction, through the straight course, clarity and hue, to length, span and range. As with
     * the other lists, each index is fixed only by the order in which the texts are written here,
     * so reordering them changes which text a given index returns.
     */
    public static final ArrayList<String> heartLines = kotlin.collections.CollectionsKt.arrayListOf(new String[]{
            "The direction of the heart line indicates that you have some difficulties in expressing your feelings and emotions to prospective partners. You can also expect some twists and turns in love life owing to lack of communication between you and your partner.",
            "The curvature of the heart line tells us that you will not find it easy to communicate and open up to your partners. This is likely to cause problems in your love life and hence you should try to fund a partner who is very understanding.",
            "The curve of your heart line reveals that you are naturally blessed with the ability to strike the perfect balance with practical standpoints and unruly emotions. You believe in love and romance, but prefer not to get sensitive and mushy. You love unconditionally and shower your partner with praise when in relationships. You are generally very proud of your partner and support their success and profession enthusiastically.",
            "The direction of your heart line shows that you are a stable and affable person. Although you are quiet around others, you have great self-confidence and understanding about others. In relationships, you will usually be shy and play a passive role.",
            "The curvature of your heart line tells us that you are a very headstrong and lovable person. Despite being calm around others, you have a great self-confidence and understanding nature. In relationships, you will usually be shy and play a passive role.",
            "The straight course of your heart line mirrors the way you lead your life- simple and straight. You value relationships but you do not believe in grand gestures of feelings; and neither do you enjoy receiving them from your partner. This is simply because most of your emotions are ruled by your practical mind. You may strike the desired companions as little rough because of your bold nature to give little regard to authority.",
            "The curvature of the heart line shows that you will not face any problems in attracting the desired companions. You are great at creating a romantic atmosphere and can speak out freely with your partner.",
            "The curvature of the heart line tells us that you have great skills at attracting someone from the other gender. Wherever you go, you will create an atmosphere full of romance and positivity.",
            "The rising ascent of your heart line shows that you are likely to be considered as cynical and reserved by the people around you. But on the contrary, you are quite good natured and considerate in your dispositions. You are unyielding and charming when it comes to wooing the one you are attracted to. The insistent way you pursue your relationships also fuels the attachment you have to them- since any misunderstandings with your partner tends to bother you mentally.",
            "The clarity of your heart line shows that you are a passionate lover. You will be very sincere about your relationships, and be considerate and respectful towards others.",
            "The clarity of the heart line tells that you are a very romantic person. You will be dedicated in your relationships and strive to make them better continuously.",
            "The hue of your heart line depicts that are self-secure and at peace with your emotions. You hold great confidence in your partner and your married life will be very comfortable. You will find it easy to unveil your sensitive side in front of your spouse and your partner will adore you for the way your emotions run so deep. You will be supportive of your children, especially emotionally; and they will always seek your acknowledgement in their achievements.",
            "The heart line hints a less passionate outlook. You can expect to have multiple relationships before you find the right partner. In relationships, you are very direct, realistic and self-protective.",
            "The heart line suggests that you have a much more realistic approach in love. You are likely to have more than one partners in your life.",
            "The shade of your heart line reflects that you have a steady devotedness towards your friends. You may encounter fewer romantic advances in your life; but those relationships will have a deep and meaningful impact on you. You will lead a content life after marriage. Do not suppress your feelings in front of your spouse because your nature of avoiding unnecessary misunderstandings and conflicts may make you look aloof and distanced. You may be a strict parent as your children grow up, but they will look up to you with trust and regard.",
            "Your heart line indicates that you are straight forward, honest and easy to understand. However, you should not become too dependent on your partner and might face some upheavals in your relationships.",
            "The length of your heart line tells us that you are a very simple and understanding person. You might face major emotional upheavals if you become very emotionally dependent on your partner.",
            "The range of your heart line tells that you are generally 'warm-hearted'. It means that your heart is in a healthy condition and your blood circulation is good. It also means that you are affectionate and sympathetic towards other people. You will experience strong attractions from desirable company through many stages of your life.",
            "You are an extremely straight-forward person. Your line of heart shows that you would rather bend than break when it comes to your firm and emotional beliefs. You can catch the eye of desirable companions quite easily by your wit and charm. You are very loyal in relationships and are very expressive about your feelings towards your partner.",
            "The span of your heart line shows that you are a warm and open person. It also tells that you believe in the idea of perfect relationships and will strive to make your relationships better.",
            "The length of your heart line tells us that you are an extrovert and a very open hearted person. You believe in the idea of true love and strive to achieve it. At the same time, you should try to have realistic expectations in relationships.",
            "Your heart line indicates that you are not fond of pretending. You are the same from the outside as you are on the inside. Your aura has the warmth that makes people feel comfortable and safe when around you. You give high regard to love; and have an almost naive belief in 'fairy tales' and 'happily-ever-afters'.",
            "The length of your heart line tells that there is a high degree of sensitivity with which you approach the world. You are blessed with a good circulation system, a passionate heart and well-balanced temperament. You are stable, harmonious and popular among your friends. Given the choice, you are more likely to select friendship over love.",
            "Your heart line indicates that you are introverted and also a bit egoistic. You might act without thinking about the consequences and hence you should take time to evaluate your relationship decisions.",
            "The span of your heart line tells us that you are a relatively closed person and do not let people enter your life easily. You are not manipulative in love and people value that about you.",
            "Your line of heart reveals that you are not fond of being in crowds for too long. You prefer to be with yourself and would rather be called an 'introvert' than to explain how content you are in peace. You are highly attracted towards the opposite gender and are likely to receive romantic advances before you get married.",
            "The range of your heart line reveals that you will learn harsh lessons of love in life. But in the end, they will make you wiser and will help you grow when with the right person. Be careful of acting casually without thinking about the impact of your actions. This habit of yours may make you ostracized by your family and your partner may not be too happy with it."
    });

    /**
     * Returns the field itself, not a copy, so a caller that sorts or edits the result changes the
     * list for all later callers. For example, get(26) returns the last heart line text and
     * get(27) throws IndexOutOfBoundsException, as long as no caller has changed the list's size.
     */
    public static ArrayList<String> getHeartLines() {
        return heartLines;
    }

    /**
     * Returns the shared head line list directly, so the same rules about sharing and indices
     * apply as for the heart lines: get(0) is the first creative-direction text, and 26 is the
     * highest valid index while the list keeps its initial 27 entries.
     */
    public static ArrayList<String> getHeadLines() {
        return headLines;
    }

    /**
     * Returns the shared life line list directly. Because it has 23 entries rather than 27, an
     * index that is valid for the head or heart lists, such as 24, is out of range here, so a
     * caller that uses one index across all three lists must bound it by each list's own size.
     */
    public static ArrayList<String> getLifeLines() {
        return lifeLines;
    }
}
