/*
 * Top-level helpers in the StringsKt facade, each forwarding to one Kotlin standard-library string
 * or StringBuilder call, some with a fixed argument. They keep no state. Several pairs differ only
 * in what they return when the delimiter is missing: variants given an empty default return an
 * empty string, and the others return the whole text.
 */
@file:JvmName("StringsKt")
@file:JvmMultifileClass

package kotlin.text

/**
 * Matches prefix at startIndex ignoring case: A("xAbc", "ab", 1) is true.
 */
fun A(text: String, prefix: String, startIndex: Int): Boolean = text.startsWith(prefix, startIndex, ignoreCase = true)

fun B(text: CharSequence, char: Char): Boolean = text.startsWith(char)

fun C(text: String, prefix: String): Boolean = text.startsWith(prefix)

fun D(text: String, prefix: String, startIndex: Int): Boolean = text.startsWith(prefix, startIndex)

/**
 * Returns empty when delimiter is absent: E("a=b", "=") is "b", while E("ab", "=") is empty.
 */
fun E(text: String, delimiter: String): String = text.substringAfter(delimiter, "")

/**
 * Text after the first '$', or all of it if there is none: "Outer$Inner" gives "Inner".
 */
fun F(text: String): String = text.substringAfter('$')

fun G(text: String, delimiter: String): String = text.substringAfter(delimiter)

/**
 * Text after the last dot: "a.b.txt" gives "txt", while "readme" gives empty.
 */
fun H(text: String): String = text.substringAfterLast('.', "")

fun I(text: String, delimiter: Char): String = text.substringAfterLast(delimiter)

fun J(text: String, delimiter: Char): String = text.substringBefore(delimiter)

fun K(text: String, delimiter: String): String = text.substringBefore(delimiter)

/**
 * Part before the last dot, so "a.b.c" gives "a.b". The result is empty when there is no dot,
 * whereas M and N return the whole text.
 */
fun L(text: String): String = text.substringBeforeLast(".", "")

fun M(text: String): String = text.substringBeforeLast('.')

fun N(text: String): String = text.substringBeforeLast(".")

fun O(text: String): String = text.trimMargin()

fun a(builder: StringBuilder, vararg values: String) {
    builder.append(*values)
}

/**
 * The pattern is digits only, so ignoring case matches exactly as a plain contains.
 */
fun b(text: String): Boolean = text.contains("1555", ignoreCase = true)

fun c(text: CharSequence, char: Char): Boolean = text.contains(char)

fun d(text: CharSequence, other: CharSequence): Boolean = text.contains(other)

/**
 * Drops the first character; an empty string stays empty.
 */
fun e(text: String): String = text.drop(1)

fun f(text: CharSequence): Boolean = text.endsWith(".xml")

fun g(text: CharSequence, char: Char): Boolean = text.endsWith(char)

fun h(text: String, suffix: String): Boolean = text.endsWith(suffix)

fun i(text: String, other: String): Boolean = text.equals(other, ignoreCase = true)

fun j(text: String, strings: List<String>): Pair<Int, String>? = text.findAnyOf(strings)

/**
 * Throws NoSuchElementException on empty text.
 */
fun k(text: String): Char = text.first()

// defaultMask is a default-argument bit mask: bit 2 makes the search start at 0
fun l(text: CharSequence, char: Char, startIndex: Int, defaultMask: Int): Int =
    text.indexOf(char, if ((defaultMask and 2) != 0) 0 else startIndex)

fun m(text: String, string: String): Int = text.indexOf(string)

// defaultMask is a default-argument bit mask: bit 2 makes the search start at the last index
fun n(text: CharSequence, char: Char, startIndex: Int, defaultMask: Int): Int =
    text.lastIndexOf(char, if ((defaultMask and 2) != 0) text.lastIndex else startIndex)

/**
 * Returns -1 when " @" is absent.
 */
fun o(text: String): Int = text.lastIndexOf(" @")

/**
 * Pads with leading zeros: p("7", 3) is "007"; longer text is returned unchanged.
 */
fun p(text: String, length: Int): String = text.padStart(length, '0')

/**
 * Compares length characters from thisOffset with the start of "Infinity", ignoring case:
 * q("-inf", 1, 3) is true.
 */
fun q(text: String, thisOffset: Int, length: Int): Boolean =
    text.regionMatches(thisOffset, "Infinity", 0, length, ignoreCase = true)

/**
 * "HttpClient" gives "Http"; text without the suffix is unchanged.
 */
fun r(text: String): String = text.removeSuffix("Client")

/**
 * Negative n throws IllegalArgumentException; zero gives an empty string.
 */
fun s(text: String, n: Int): String = text.repeat(n)

fun t(text: String, oldChar: Char, newChar: Char): String = text.replace(oldChar, newChar)

fun u(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

/**
 * The cast selects CharSequence.replaceRange, so the result is a CharSequence; an endIndex below
 * startIndex throws.
 */
fun v(text: String, startIndex: Int, endIndex: Int, replacement: CharSequence): CharSequence =
    (text as CharSequence).replaceRange(startIndex, endIndex, replacement)

fun w(text: CharSequence, delimiters: CharArray): List<String> = text.split(*delimiters)

fun x(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)

fun y(text: String, delimiters: Array<String>): Sequence<String> = text.splitToSequence(*delimiters)

fun z(text: String, prefix: String): Boolean = text.startsWith(prefix, ignoreCase = true)
