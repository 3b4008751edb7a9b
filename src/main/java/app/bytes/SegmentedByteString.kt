package app.bytes

import java.security.MessageDigest

import app.holder.AppConfig
import app.bytes.g_2
import app.bytes.j_2
import app.bytes.u_2
import app.support.e_2
import kotlin.collections.copyInto

/**
 * An immutable byte string composed of segments of byte arrays. It is implemented as an array of
 * segments, plus a directory in two halves that describes how the segments compose this byte
 * string.
 *
 * The first half of the directory is the cumulative byte count of each segment. The segment at
 * `segments[i]` starts at `directory[i-1]` (or 0 for `i == 0`) and ends before `directory[i]`
 * (exclusive).
 *
 * The second half of the directory is the offset in `segments` of each segment. The bytes of
 * `segments[i]` start at `segments[i][directory[segments.size + i]]`.
 *
 * For example, three segments `abc`, `defgh`, and `ijklmno` (in that order), each starting at
 * offset 0 of its array, are described like this:
 *
 * <table summary="">
 * <tr><th>Field</th><th>Value</th></tr>
 * <tr><td>segments</td>        <td>`{abc, defgh, ijklmno}`</td></tr>
 * <tr><td>directory</td>       <td>`{3, 8, 15, 0, 0, 0}`</td></tr>
 * </table>
 *
 * [AppConfig.segment] finds the index of the segment that holds a given byte.
 */
class SegmentedByteString(
  /** The byte arrays that hold the segments. */
  @Transient val segments: Array<ByteArray>,
  /*
   * Cumulative segment offsets and positions. The first `segments.size` integers are the
   * cumulative byte counts. The next `segments.size` integers are the offset of each
   * segment within its array in `segments`.
   */
  @Transient val directory: IntArray
) : j_2(j_2.m.h) {

  /** Always throws [NullPointerException]. */
  override fun a(): String {
    throw NullPointerException()
  }

  override fun c(): Int {
    // The last cumulative count is the total length. For the class example {3, 8, 15, 0, 0, 0} it
    // is 15.
    return directory.get(segments.size - 1)
  }

  override fun b(algorithm: String): j_2 {
    val messageDigest: MessageDigest = MessageDigest.getInstance(algorithm)
    var segmentStart = 0
    for (s in segments.indices) {
      // Each segment adds only its own slice, so the digest is the same as for the flattened
      // bytes.
      val offset: Int = directory.get(segments.size + s)
      val segmentEnd: Int = directory.get(s)
      messageDigest.update(segments.get(s), offset, segmentEnd - segmentStart)
      segmentStart = segmentEnd
    }
    return j_2(messageDigest.digest())
  }

  /** Returns the byte at `pos`. */
  override fun f(pos: Int): Byte {
    e_2.e(directory.get(segments.size - 1).toLong(), pos.toLong(), 1L)
    val s: Int = AppConfig.segment(this, pos)
    // Worked example with the class table: pos 5 falls in segment 1, where segmentOffset is 3 and
    // the array offset is 0, so index 2 of defgh is read.
    val segmentOffset: Int = if (s == 0) 0 else directory.get(s - 1)
    val offset: Int = directory.get(segments.size + s)
    return segments.get(s).get(pos - segmentOffset + offset)
  }

  override fun g(
    offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int
  ): Boolean {
    var offset = offset
    var otherOffset = otherOffset
    // An out-of-range request returns false instead of throwing.
    if (offset < 0 || offset > c() - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount
    ) {
      return false
    }
    val limit: Int = offset + byteCount
    // Only the first segment is looked up. Each later step starts at the beginning of the next
    // segment.
    var s: Int = AppConfig.segment(this, offset)
    while (offset < limit) {
      val segmentOffset: Int = if (s == 0) 0 else directory.get(s - 1)
      val segmentSize: Int = directory.get(s) - segmentOffset
      val segmentPos: Int = directory.get(segments.size + s)

      // How many bytes we can compare before we reach the end of this segment
      // or the end of the range.
      val stepSize: Int = Math.min(limit, segmentOffset + segmentSize) - offset

      // Compare one segment worth of bytes at a time.
      if (!e_2.a(
          segments.get(s), other, offset - segmentOffset + segmentPos,
          otherOffset, stepSize
        )
      ) {
        return false
      }
      otherOffset += stepSize
      offset += stepSize
      s++
    }
    return true
  }

  /** Compares the first [byteCount] bytes of this byte string with those of [other]. */
  override fun h(other: j_2, byteCount: Int): Boolean {
    // A string shorter than byteCount cannot match that many leading bytes.
    if (c() - byteCount < 0) return false
    var s: Int = AppConfig.segment(this, 0)
    var pos = 0
    var otherPos = 0
    val limit: Int = byteCount
    while (pos < limit) {
      val segmentOffset: Int = if (s == 0) 0 else directory.get(s - 1)
      val segmentSize: Int = directory.get(s) - segmentOffset
      val segmentPos: Int = directory.get(segments.size + s)

      // How many bytes we can compare before we reach the end of this segment
      // or the end of the range.
      val stepSize: Int = Math.min(limit, segmentOffset + segmentSize) - pos

      // Compare one segment worth of bytes at a time.
      if (!other.g(
          otherPos, segments.get(s),
          pos - segmentOffset + segmentPos, stepSize
        )
      ) {
        return false
      }
      otherPos += stepSize
      pos += stepSize
      s++
    }
    return true
  }

  override fun d(): String {
    return j_2(flatten()).d()
  }

  override fun i(): j_2 {
    return j_2(flatten()).i()
  }

  /**
   * Appends the first byteCount bytes of this string to buffer, one u_2 for each segment touched.
   */
  override fun k(buffer: g_2, byteCount: Int) {
    var segmentIndex: Int = AppConfig.segment(this, 0)
    var s = 0
    val limit: Int = byteCount
    while (s < limit) {
      val segmentOffset: Int = if (segmentIndex == 0) 0 else directory.get(segmentIndex - 1)
      val segmentSize: Int = directory.get(segmentIndex) - segmentOffset
      val offset: Int = directory.get(segments.size + segmentIndex)

      // How many bytes we can write before we reach the end of this segment or the end of the
      // range.
      val stepSize: Int = Math.min(limit, segmentOffset + segmentSize) - s
      val pos: Int = s - segmentOffset + offset

      // Copy one segment worth of bytes at a time.
      val segment = u_2(segments.get(segmentIndex), pos, pos + stepSize, true)
      // An empty buffer takes the first segment as a ring of one, with g and f pointing at itself.
      // Later segments go through b() on the node that buffer.c.g points to.
      if (buffer.c == null) {
        segment.g = segment
        segment.f = segment
        buffer.c = segment
      } else {
        buffer.c!!.g!!.b(segment)
      }
      s += stepSize
      segmentIndex++
    }
    // buffer.e grows by the full count once, after every segment has been linked.
    buffer.e += byteCount.toLong()
  }

  override fun e(): ByteArray {
    return flatten()
  }

  /** Return a new byte array containing the bytes of this segmented byte string. */
  fun flatten(): ByteArray {
    // Each segment is copied from its offset in its array, back to back.
    val result = ByteArray(c())
    var resultPos = 0
    var segmentStart = 0
    for (s in segments.indices) {
      val segmentEnd: Int = directory.get(s)
      val offset: Int = directory.get(segments.size + s)
      val byteCount: Int = segmentEnd - segmentStart
      segments.get(s).copyInto(
        destination = result, destinationOffset = resultPos, startIndex = offset,
        endIndex = offset + byteCount
      )
      resultPos += byteCount
      segmentStart = segmentEnd
    }
    return result
  }

  override fun toString(): String {
    return j_2(flatten()).toString()
  }

  override fun equals(other: Any?): Boolean {
    // Equality depends only on length and bytes, not on how either side is split into segments.
    return other === this || other is j_2 && other.c() == c() &&
        h(other, c())
  }

  override fun hashCode(): Int {
    // c caches the hash, and 0 means not yet computed, so a content hash of 0 is recomputed on
    // every call.
    var result: Int = c
    if (result != 0) return result
    // Seed 1 and factor 31 over all bytes in order make the result independent of segment
    // boundaries. Signed byte values are used.
    result = 1
    var s = 0
    var segmentStart = 0
    while (s < segments.size) {
      val segmentEnd: Int = directory.get(s)
      val offset: Int = directory.get(segments.size + s)
      val segment: ByteArray = segments.get(s)
      run {
        var p: Int = offset
        val pLimit: Int = offset + (segmentEnd - segmentStart)
        while (p < pLimit) {
          result = 31 * result + segment.get(p).toInt()
          p++
        }
      }
      segmentStart = segmentEnd
      s++
    }
    return result.also { c = it }
  }
}
