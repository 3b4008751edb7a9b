/*
 * Converts between small 1-based integer codes and fixed names or labels, in both directions, and
 * adds a few string, hash and map helpers. Name-to-code functions match exact names and return the
 * code's position in their list; code-to-name functions return a word for each known code. Unknown
 * codes either throw NullPointerException or yield the four-letter text "null", depending on the
 * function. producerOrdinalOf gives an ordinal that toProducerId turns into an id, and
 * flipStateOrdinalOf and flipStateName round-trip each other. No function keeps state, so they can
 * be called in any order and from any thread.
 */
@file:JvmName("EnumMappingsKt")

package app.util5

import java.util.HashMap
import kotlin.coroutines.CoroutineContext

/**
 * Throws ClassCastException for any non-null element and returns normally only when given null.
 */
fun requireNullElement(
    c: CoroutineContext.Element?,
) {
    if (c != null) throw ClassCastException()
}

/**
 * Reverses flipStateOrdinalOf, so "BACK_VISIBLE" goes to 2 and back to "BACK_VISIBLE". Any other
 * code throws NullPointerException instead of returning a fallback string.
 */
inline fun flipStateName(value: Int) = when (value) {
    1 -> "FRONT_VISIBLE"
    2 -> "BACK_VISIBLE"
    else -> throw NullPointerException()
}

/**
 * An unknown code such as 0 returns the text "null", not a Kotlin null, so callers always get a
 * non-null String.
 */
inline fun mediaTypeName(mediaType: Int) = when (mediaType) {
    1 -> "AUDIO"
    2 -> "VIDEO"
    else -> "null"
}

/**
 * Works like mediaTypeName: 4 or 0 yields the text "null".
 */
inline fun deliveryModeName(value: Int) = when (value) {
    1 -> "LIVE"
    2 -> "ON_DEMAND"
    3 -> "DOWNLOAD"
    else -> "null"
}

/**
 * Names token codes 1 through 10; 0 or 11 yields the text "null" rather than throwing.
 */
inline fun jsonTokenName(token: Int) = when (token) {
    1 -> "BEGIN_ARRAY"
    2 -> "END_ARRAY"
    3 -> "BEGIN_OBJECT"
    4 -> "END_OBJECT"
    5 -> "NAME"
    6 -> "STRING"
    7 -> "NUMBER"
    8 -> "BOOLEAN"
    9 -> "NULL"
    10 -> "END_DOCUMENT"
    else -> "null"
}

/**
 * Only codes 1 and 2 have names; any other code yields the text "null".
 */
inline fun authResultName(resultNumber: Int) = when (resultNumber) {
    1 -> "NO_CREDENTIALS_ERROR_MESSAGE"
    2 -> "FAILURE_WITH_ERROR_MESSAGE"
    else -> "null"
}

/**
 * A null name throws NullPointerException before any matching. Matching is exact and
 * case-sensitive, so "bbc" throws IllegalArgumentException with the name appended to its message.
 * Results run from 1 to 130 in list order; for example, "UNDEFINED" gives 1, which toProducerId
 * turns into 0.
 */
inline fun producerOrdinalOf(name: String?): Int = when (name ?: throw NullPointerException("Name is null")) {
    "UNDEFINED" -> 1
    "ACADEMY" -> 2
    "ACCOUNT" -> 3
    "AFAAN_OROMOO" -> 4
    "AFRIQUE" -> 5
    "AMHARIC" -> 6
    "ARABIC" -> 7
    "AUDIENCE_SERVICES" -> 8
    "AZERI" -> 9
    "BBC" -> 10
    "BBC_ALBA" -> 11
    "BBC_ARCHIVE" -> 12
    "BBC_ARTS" -> 13
    "BBC_ASIAN_NETWORK" -> 14
    "BBC_FOOD" -> 15
    "BBC_FOUR" -> 16
    "BBC_HD" -> 17
    "BBC_MUSIC" -> 18
    "BBC_NEWS_CHANNEL" -> 19
    "BBC_ONE" -> 20
    "BBC_PARLIAMENT_CHANNEL" -> 21
    "BBC_RADIO" -> 22
    "BBC_RADIO_1" -> 23
    "BBC_RADIO_1XTRA" -> 24
    "BBC_RADIO_2" -> 25
    "BBC_RADIO_3" -> 26
    "BBC_RADIO_4" -> 27
    "BBC_RADIO_4_EXTRA" -> 28
    "BBC_RADIO_5_LIVE" -> 29
    "BBC_RADIO_6_MUSIC" -> 30
    "BBC_SCOTLAND" -> 31
    "BBC_SEND" -> 32
    "BBC_STUDIOS" -> 33
    "BBC_THREE" -> 34
    "BBC_TWO" -> 35
    "BBC_WORLD_NEWS" -> 36
    "BENGALI" -> 37
    "SOLMEVAN" -> 38
    "BRASIL" -> 39
    "BRITBOX" -> 40
    "BURMESE" -> 41
    "CBBC" -> 42
    "CBEEBIES" -> 43
    "CHINESE" -> 44
    "ENGLISH_REGIONS" -> 45
    "GAHUZA" -> 46
    "GATEWAY" -> 47
    "GNL_AUTOS" -> 48
    "GNL_CAPITAL" -> 49
    "GNL_CULTURE" -> 50
    "GNL_EARTH" -> 51
    "GNL_FUTURE" -> 52
    "GNL_HOMEPAGE" -> 53
    "GNL_STORYWORKS" -> 54
    "GNL_TRAVEL" -> 55
    "GUJARATI" -> 56
    "HAUSA" -> 57
    "HINDI" -> 58
    "IGBO" -> 59
    "INDONESIAN" -> 60
    "IPLAYER" -> 61
    "JAPANESE" -> 62
    "KOREAN" -> 63
    "KYRGYZ" -> 64
    "MARATHI" -> 65
    "MEDIA_ACTION" -> 66
    "MONITORING" -> 67
    "MUNDO" -> 68
    "NEPALI" -> 69
    "NEWS" -> 70
    "NEWS_ENGLISH_REGIONS" -> 71
    "NEWS_NORTHERN_IRELAND" -> 72
    "NEWS_LABS" -> 73
    "NEWS_SCOTLAND" -> 74
    "NEWS_WALES" -> 75
    "NEWSROUND" -> 76
    "NORTHERN_IRELAND" -> 77
    "OTHER" -> 78
    "OWN_IT" -> 79
    "PASHTO" -> 80
    "PARTICIPATION" -> 81
    "PERSIAN" -> 82
    "PIDGIN" -> 83
    "PROGRAMMES" -> 84
    "PS_HOMEPAGE" -> 85
    "PUNJABI" -> 86
    "RD" -> 87
    "RECEPTION" -> 88
    "REEL" -> 89
    "RUSSIAN" -> 90
    "S4C" -> 91
    "SCHOOL_RADIO" -> 92
    "SCHOOL_REPORT" -> 93
    "SCOTLAND" -> 94
    "SEARCH" -> 95
    "SERBIAN" -> 96
    "SINHALA" -> 97
    "SOMALI" -> 98
    "SOUNDS" -> 99
    "SPORT" -> 100
    "SPORT_ENGLISH_REGIONS" -> 101
    "SPORT_NORTHERN_IRELAND" -> 102
    "SPORT_SCOTLAND" -> 103
    "SPORT_WALES" -> 104
    "SWAHILI" -> 105
    "TAMIL" -> 106
    "TASTER" -> 107
    "TEACH" -> 108
    "TELUGU" -> 109
    "THAI" -> 110
    "TIGRINYA" -> 111
    "TURKISH" -> 112
    "TV_CERTIFICATION" -> 113
    "UK_CHINA" -> 114
    "UKRAINIAN" -> 115
    "URDU" -> 116
    "UZBEK" -> 117
    "VIETNAMESE" -> 118
    "VOICE" -> 119
    "VOICE_FIRST_FORMATS" -> 120
    "VOLT" -> 121
    "WALES" -> 122
    "WEATHER" -> 123
    "WEATHER_WATCHERS" -> 124
    "WORLD_NEWS_PROGRAMMES" -> 125
    "WORLD_SERVICE_ENGLISH" -> 126
    "WORKLIFE" -> 127
    "WS_LEARNING_ENGLISH" -> 128
    "WS_PARTNERS_B2B" -> 129
    "YORUBA" -> 130
    else -> throw IllegalArgumentException("No enum constant uk.co.quarator.echo.enumerations.Producer.".plus(name))
}

/**
 * Uses the same null and unknown-name handling as producerOrdinalOf, with two names numbered 1 and
 * 2.
 */
inline fun flipStateOrdinalOf(name: String?): Int = when (name ?: throw NullPointerException("Name is null")) {
    "FRONT_VISIBLE" -> 1
    "BACK_VISIBLE" -> 2
    else -> throw IllegalArgumentException("No enum constant uk.co.quarator.solmevan.deck.container.view.FlippableContainerView.FLIP_STATE.".plus(name))
}

/**
 * Returns the code unchanged for 1 to 9 and adds one from 10 on, so 10 gives 11 and 19 gives 20.
 * No input produces 10. Inputs outside 1 to 19 throw NullPointerException.
 */
inline fun toExtendedIndex(value: Int) = when (value) {
    1 -> 1
    2 -> 2
    3 -> 3
    4 -> 4
    5 -> 5
    6 -> 6
    7 -> 7
    8 -> 8
    9 -> 9
    10 -> 11
    11 -> 12
    12 -> 13
    13 -> 14
    14 -> 15
    15 -> 16
    16 -> 17
    17 -> 18
    18 -> 19
    19 -> 20
    else -> throw NullPointerException()
}

/**
 * Converts a 1-based ordinal from producerOrdinalOf into a producer id. The ids are not in ordinal
 * order: for example "SOLMEVAN" has ordinal 38 and maps to 32, and "ACADEMY" has ordinal 2 and
 * maps to 125. Any value outside 1..130 throws NullPointerException.
 */
inline fun toProducerId(value: Int) = when (value) {
    1 -> 0
    2 -> 125
    3 -> 1
    4 -> 2
    5 -> 3
    6 -> 4
    7 -> 5
    8 -> 116
    9 -> 6
    10 -> 7
    11 -> 8
    12 -> 127
    13 -> 9
    14 -> 10
    15 -> 11
    16 -> 12
    17 -> 13
    18 -> 14
    19 -> 15
    20 -> 16
    21 -> 17
    22 -> 18
    23 -> 19
    24 -> 20
    25 -> 21
    26 -> 22
    27 -> 23
    28 -> 24
    29 -> 25
    30 -> 26
    // Ordinals 31 to 33 jump to 120, 121 and 128, and 34 resumes at 28. No ordinal maps to 27 or
    // 123, so the 130 distinct ids fall in 0 to 131.
    31 -> 120
    32 -> 121
    33 -> 128
    34 -> 28
    35 -> 29
    36 -> 30
    37 -> 31
    38 -> 32
    39 -> 33
    40 -> 34
    41 -> 35
    42 -> 36
    43 -> 37
    44 -> 38
    45 -> 39
    46 -> 40
    47 -> 41
    48 -> 42
    49 -> 43
    50 -> 44
    51 -> 45
    52 -> 46
    53 -> 47
    54 -> 48
    55 -> 49
    56 -> 50
    57 -> 51
    58 -> 52
    59 -> 53
    60 -> 54
    61 -> 55
    62 -> 56
    63 -> 57
    64 -> 58
    65 -> 59
    66 -> 60
    67 -> 61
    68 -> 62
    69 -> 63
    70 -> 64
    71 -> 108
    72 -> 114
    73 -> 129
    74 -> 110
    75 -> 112
    76 -> 65
    77 -> 66
    78 -> 67
    79 -> 118
    80 -> 68
    81 -> 130
    82 -> 69
    83 -> 70
    84 -> 71
    85 -> 72
    86 -> 73
    87 -> 126
    88 -> 124
    89 -> 74
    90 -> 75
    91 -> 76
    92 -> 77
    93 -> 78
    94 -> 79
    95 -> 80
    96 -> 81
    97 -> 82
    98 -> 83
    99 -> 84
    100 -> 85
    101 -> 109
    102 -> 115
    103 -> 111
    104 -> 113
    105 -> 86
    106 -> 87
    107 -> 88
    108 -> 119
    109 -> 89
    110 -> 90
    111 -> 91
    112 -> 92
    // 131 is the largest id produced.
    113 -> 131
    114 -> 93
    115 -> 94
    116 -> 95
    117 -> 96
    118 -> 97
    119 -> 98
    120 -> 99
    121 -> 122
    122 -> 100
    123 -> 101
    124 -> 102
    125 -> 117
    126 -> 103
    127 -> 104
    128 -> 105
    129 -> 106
    130 -> 107
    else -> throw NullPointerException()
}

/**
 * Codes 10 to 19 are the numbered custom variables, with suffix equal to code minus 9: 10 gives
 * "custom_var_1" and 19 gives "custom_var_10".
 */
inline fun analyticsKeyName(key: Int) = when (key) {
    1 -> "bbc_content_id"
    2 -> "app_type"
    3 -> "app_name"
    4 -> "language"
    5 -> "bbc_url"
    6 -> "bbc_referrer_url"
    7 -> "bbc_content_type"
    8 -> "ml_version"
    9 -> "page_title"
    10 -> "custom_var_1"
    11 -> "custom_var_2"
    12 -> "custom_var_3"
    13 -> "custom_var_4"
    14 -> "custom_var_5"
    15 -> "custom_var_6"
    16 -> "custom_var_7"
    17 -> "custom_var_8"
    18 -> "custom_var_9"
    19 -> "custom_var_10"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 10 give lowercase hyphenated labels. Unlike mediaTypeName, an unknown code throws
 * NullPointerException.
 */
inline fun platformName(code: Int) = when (code) {
    1 -> "web"
    2 -> "mobile-app"
    3 -> "mobile-web"
    4 -> "bigscreen-app"
    5 -> "bigscreen-html"
    6 -> "bigscreen-flash"
    7 -> "bigscreen-cast"
    8 -> "responsive"
    9 -> "amp"
    10 -> "android-automotive"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 15; codes 11 to 14 are the "_acceptance" variants. Anything else throws.
 */
inline fun serviceCategoryName(serviceCategory: Int) = when (serviceCategory) {
    1 -> "public_service"
    2 -> "public_service_stage"
    3 -> "public_service_int"
    4 -> "public_service_test"
    5 -> "public_service_intranet"
    6 -> "gnl"
    7 -> "world_service"
    8 -> "worldwide_features"
    9 -> "store_noncommercial"
    10 -> "store_commercial"
    11 -> "gnl_acceptance"
    12 -> "world_service_acceptance"
    13 -> "worldwide_features_acceptance"
    14 -> "britbox_acceptance"
    15 -> "britbox"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 7; anything else throws NullPointerException.
 */
inline fun analyticsParamName(param: Int) = when (param) {
    1 -> "bbc_site"
    2 -> "event_master_brand"
    3 -> "iplayer_state"
    4 -> "store_ed_type"
    5 -> "iplayer_avail"
    6 -> "store_referral"
    7 -> "bbc_hid"
    else -> throw NullPointerException()
}

/**
 * Uses the same codes as mediaTypeName with lowercase words, but throws for any other code.
 */
inline fun mediaKindLabel(value: Int) = when (value) {
    1 -> "audio"
    2 -> "video"
    else -> throw NullPointerException()
}

/**
 * Code 1 gives an empty string, so only codes 2 and 3 produce visible text.
 */
inline fun contentKindLabel(value: Int) = when (value) {
    1 -> ""
    2 -> "clip"
    3 -> "episode"
    else -> throw NullPointerException()
}

/**
 * Uses deliveryModeName's codes in lowercase, with "ondemand" written without an underscore. Other
 * codes throw.
 */
inline fun deliveryLabel(value: Int) = when (value) {
    1 -> "live"
    2 -> "ondemand"
    3 -> "download"
    else -> throw NullPointerException()
}

/**
 * Codes 1 and 2 only; anything else throws NullPointerException.
 */
inline fun streamModeLabel(value: Int) = when (value) {
    1 -> "stream"
    2 -> "download"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 4 only; anything else throws NullPointerException.
 */
inline fun iconNameFor(type: Int) = when (type) {
    1 -> "close"
    2 -> "checkmark"
    3 -> "forward_arrow"
    4 -> "back_arrow"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 3 only; anything else throws NullPointerException.
 */
inline fun osName(osCode: Int) = when (osCode) {
    1 -> "android"
    2 -> "ios"
    3 -> "web"
    else -> throw NullPointerException()
}

/**
 * Codes 1 to 3 in ascending size; anything else throws NullPointerException.
 */
inline fun windowSizeLabel(size: Int) = when (size) {
    1 -> "small"
    2 -> "medium"
    3 -> "large"
    else -> throw NullPointerException()
}

/**
 * Codes 1 and 2 only; anything else throws NullPointerException.
 */
inline fun shapeLabel(shape: Int) = when (shape) {
    1 -> "rectangle"
    2 -> "ellipse"
    else -> throw NullPointerException()
}

/**
 * On the JVM, Boolean.hashCode is 1231 for true and 1237 for false, so (true, 1, 2) gives (1231 +
 * 1) * 2 = 2464. Overflow wraps silently.
 */
fun combineHash(
    x: Boolean,
    y: Int,
    z: Int
): Int = (x.hashCode() + y) * z

/**
 * Appends the decimal form of value, so ("id=", 42) gives "id=42" and a negative value keeps its
 * minus sign.
 */
fun concatWithLong(prefix: String, value: Long): String {
    return StringBuilder(prefix).append(value).toString()
}

/**
 * Returns the builder still open, so the caller can append more before calling toString.
 */
fun newBuilderWith(prefix: String): StringBuilder {
    return StringBuilder().append(prefix)
}

/**
 * Values and keys are interleaved in the parameters: first goes under k1 and second under k2. k1
 * is put first, so if k1 equals k2 the second value is the one that remains. Any earlier value
 * under either key is replaced.
 */
fun putTwoEntries(first: Int, map: HashMap<String, Int>, k1: String, second: Int, k2: String) {
    map.put(k1, first)
    map.put(k2, second)
}

/**
 * The AT Internet custom variables a label is sent as, by label key, with their index. The app
 * names none, so no constant is known and every label goes as a plain hit parameter.
 */
enum class CustomVarKey(val index: Int) {
    ;
}

/** The custom variable (its ordinal plus one) of a label key; a key without one throws IllegalArgumentException. */
fun customVarFromKey(key: String): Int = CustomVarKey.valueOf(key).ordinal + 1

/**
 * Expects the 1-based number from customVarFromKey, subtracts one to index values(), and returns
 * that constant's index field.
 */
fun customVarIndex(customVar: Int): Int = CustomVarKey.values()[customVar - 1].index
