package app.buffer

import app.bytes.ByteStringList
import app.bytes.DecoderLoggerAdapter
import app.bytes.JsonWriter

@JvmField
internal val HEX_DIGITS = "0123456789abcdef".toByteArray()

/**
 * Compares bytes[1 until bytesLimit] with the segment chain starting at segmentPos. Index 0 is
 * never checked, so the caller must already have matched it. If the chain ends first, next!!
 * throws.
 */
internal fun rangeEquals(
    segment: DecoderLoggerAdapter,
    segmentPos: Int,
    bytes: ByteArray,
    bytesLimit: Int
): Boolean {
    var segment = segment
    var segmentPos = segmentPos
    var segmentLimit = segment.limit
    var segmentData = segment.data

    for (i in 1 until bytesLimit) {
        // When a segment is used up, reading continues at the pos of the next one.
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (segmentData[segmentPos] != bytes[i]) return false

        segmentPos++
    }

    return true
}

/**
 * newline is the index of '\n'. Given "ab\r\n", newline is 3, so 2 bytes are read and 2 are
 * skipped.
 */
internal fun JsonWriter.readUtf8Line(newline: Long): String {
    return when {
        newline > 0 && getByte(newline - 1) == '\r'.code.toByte() -> {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = readString(newline - 1, Charsets.UTF_8)
            skip(2)
            result

        }
        else -> {
            // Read everything until '\n', then skip the '\n'.
            val result = readString(newline, Charsets.UTF_8)
            skip(1)
            result

        }
    }
}

/**
 * Returns the matched option index. It returns -1 when nothing matches, or -2 when selectTruncated
 * is set and the input ends before a decision.
 */
internal fun JsonWriter.selectPrefix(
    options: ByteStringList,
    selectTruncated: Boolean
): Int {
    val head = buffer ?: return if (selectTruncated) -2 else -1

    var segment: DecoderLoggerAdapter? = head
    var pos = head.pos
    var limit = head.limit
    var data = head.data

    var result = -1
    val trie = options.offsets

    var node = 0
    highlight@ while (true) {
        // Each node starts with two entries: a scan length (negative) or select count, then a
        // result or -1.
        val scanOrSelect = trie[node++]
        val possibleResult = trie[node++]
        if (possibleResult != -1) {
            result = possibleResult
        }

        if (segment == null) break@highlight

        val nextStep: Int

        if (scanOrSelect < 0) {
            // Scan: the next input bytes have to match this run of the trie one by one.
            val scanLimit = node + scanOrSelect * -1
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != trie[node++]) return result // Mismatch: keep the last full prefix.
                val scanComplete = node == scanLimit

                if (pos == limit) {
                    segment = segment!!.next!!
                    pos = segment.pos
                    limit = segment.limit
                    data = segment.data
                    // Segments form a ring, so getting back to head means all input has been read.
                    if (segment === head) {
                        if (!scanComplete) break@highlight // Input ran out in the middle of a scan.
                        segment = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[node]
                    break
                }
            }
        } else {
            // Select: match an option by the next input byte.
            val byte = data[pos++].toInt() and 0xff
            val selectLimit = node + scanOrSelect
            while (true) {
                if (node == selectLimit) return result // No option for this byte.

                if (byte == trie[node]) {
                    // In a select node, the next-step entries sit after the byte entries, so the
                    // offset is scanOrSelect.
                    nextStep = trie[node + scanOrSelect]
                    if (pos == limit) {
                        segment = segment.next!!
                        pos = segment.pos
                        limit = segment.limit
                        data = segment.data
                        if (segment === head) {
                            segment = null
                        }
                    }
                    break
                }

                node++
            }
        }

        // A non-negative step is an option index. A negative step is the negated offset of the
        // next node.
        if (nextStep >= 0) return nextStep // We matched a full option.
        // Follow the trie to the next node.
        node = -nextStep
    }

    // The input ran out before an option was fully matched.
    if (selectTruncated) return -2
    return result
}
