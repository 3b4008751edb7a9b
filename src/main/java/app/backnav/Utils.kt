/*
 * Small standalone helpers: integer hash mixing, fixed code-to-index and code-to-name tables for
 * JSON tokens, thin wrappers that return an iterator, a length, a flag or a function applied to
 * one indexed element, string builders joining strings with arbitrary objects, and helpers that
 * store a fresh empty list under a map key. They keep no state; appendLookup, appendIntString,
 * appendStringChar and the putNew helpers change the builder or map they are given.
 */
package app.backnav

import androidx.compose.ui.input.key.a_2
import core.AuthSession
import core.MediaContent
import json.JsonMap
import json.JsonParser
import java.io.File
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

/**
 * Adds h2 to the hash of h1 read as unsigned, then multiplies by h3, wrapping on Int overflow; for
 * h1 = 1, h2 = 2, h3 = 31 the result is (1 + 2) * 31 = 93.
 */
fun hashCombine(h1: Long, h2: Int, h3: Int): Int {
    return (h1.toULong().hashCode() + h2) * h3
}

/**
 * toInt keeps the bits, so UInt values above Int.MAX_VALUE turn negative: addUnsigned(4294967295u,
 * 5) adds -1 and returns 4.
 */
fun addUnsigned(h2: UInt, h1: Int): Int {
    return h1 + h2.toInt()
}

/**
 * Shifts token codes 1 to 5 down by one into a Long, so 3 gives 2L; any other code, including 0,
 * throws NullPointerException.
 */
fun tokenIndex(c: Int): Long {
    return when (c) {
        1 -> 0L
        2 -> 1L
        3 -> 2L
        4 -> 3L
        5 -> 4L
        else -> throw NullPointerException()
    }
}

/**
 * Codes outside 1 to 10 yield the four-letter text "null", not a null reference.
 */
fun jsonTokenName(c: Int): String {
    return when (c) {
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
}

fun checkKeyCodes(k0: Int, k1: Int, k2: Int, k3: Int, k4: Int) {
    a_2.a(k0)
    a_2.a(k1)
    a_2.a(k2)
    a_2.a(k3)
    a_2.a(k4)
}

fun childName(identifier: String, parent: FqName, message: String): FqName {
    return parent.child(Name.identifier(identifier))
}

fun resolveClass(source: MediaContent, type: Class<*>, name: String, message: String): AuthSession {
    return source.resolve(type, emptySet(), name)
}

fun iteratorOf(iterable: Iterable<*>, iterableName: String, function: Function1<*, *>, functionName: String): Iterator<*> {
    return iterable.iterator()
}

fun sequenceIterator(sequence: Sequence<*>, sequenceName: String, function: Function1<*, *>, functionName: String): Iterator<*> {
    return sequence.iterator()
}

fun lengthChecked(text: CharSequence, textName: String, function: Function1<*, *>, functionName: String): Int {
    return text.length
}

fun getBooleanFlag(field: Flags.BooleanFlagField, flags: Int, message: String): Boolean {
    return field[flags]
}

/**
 * Uses the range's last bound even when the range is empty: 5..1 has last 1, so addRangeEnd(5..1,
 * 3) is 4, while 1..10 with h = 3 gives 13.
 */
fun addRangeEnd(range: IntRange, h: Int): Int {
    return h + range.last
}

/**
 * Boxes the character at index before passing it on; an index outside the text throws before
 * function runs.
 */
fun invokeOnChar(text: CharSequence, index: Int, function: Function1<Any?, Any?>): Any? {
    return function.invoke(Character.valueOf(text[index]))
}

fun invokeOnUByte(array: UByteArray, index: Int, function: Function1<Any?, Any?>): Any? {
    return function.invoke(array[index])
}

fun invokeOnUInt(array: UIntArray, index: Int, function: Function1<Any?, Any?>): Any? {
    return function.invoke(array[index])
}

fun invokeOnULong(array: ULongArray, index: Int, function: Function1<Any?, Any?>): Any? {
    return function.invoke(array[index])
}

fun invokeOnUShort(array: UShortArray, index: Int, function: Function1<Any?, Any?>): Any? {
    return function.invoke(array[index])
}

fun concatSized(capacity: Int, s: String, message: String): String {
    return StringBuilder(capacity).append(s).toString()
}

/**
 * Appends to the caller's builder, so the returned text also holds whatever sb already contained,
 * and sb keeps the new text afterwards.
 */
fun appendLookup(m: JsonMap, key: String, sb: StringBuilder): String {
    sb.append(m.lookup(key))
    return sb.toString()
}

fun concatWithObject(base: String, value: JsonMap): String {
    return StringBuilder(base).append(value).toString()
}

fun concatWithValue(base: String, value: JsonParser): String {
    return StringBuilder(base).append(value).toString()
}

fun concatWithFile(base: String, value: File): String {
    return StringBuilder(base).append(value).toString()
}

fun buildWithMarker(s1: String, marker: SimpleTypeMarker, s3: String): StringBuilder {
    return StringBuilder(s1).append(marker).append(s3)
}

fun concat3(a: String, b: String, c: String): String {
    return a + b + c
}

fun buildPair(s1: String, s2: String, s3: String): StringBuilder {
    return StringBuilder(s1).append(s2).append(s3)
}

fun appendIntString(sb: StringBuilder, value: Int, suffix: String): String {
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

fun buildMixed(s1: String, value: Int, s2: String, n: Int, s3: String): StringBuilder {
    return StringBuilder(s1).append(value).append(s2).append(n).append(s3)
}

fun appendStringChar(sb: StringBuilder, prefix: String, ch: Char): String {
    sb.append(prefix)
    sb.append(ch)
    return sb.toString()
}

/**
 * Any list already stored under key is replaced and dropped, so callers get an empty list even for
 * a repeated key.
 */
fun putNewList(map: MutableMap<Any?, ArrayList<Any>>, key: Any?): ArrayList<Any> {
    val arrayList = ArrayList<Any>()
    map[key] = arrayList
    return arrayList
}

fun putNewLinkedList(map: LinkedHashMap<Any?, ArrayList<Any>>, key: Any?): ArrayList<Any> {
    val arrayList = ArrayList<Any>()
    map[key] = arrayList
    return arrayList
}
