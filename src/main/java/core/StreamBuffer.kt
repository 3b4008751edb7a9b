/*
 * Combines several unrelated roles in one class: each constructor puts a different kind of object
 * in the untyped primary and secondary fields and gives head and count a matching meaning, so each
 * method works only on an instance built for it. The default and (size, 6) constructors make a
 * growable ring buffer of increasing timestamps and values, shared by add, clear, ensureCapacity,
 * removeUpTo and removeHead. search scans transport-stream packets, durationAt draws capped Random
 * values, and build repackages an IntentSender.
 */
package core

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.playback.timing.DurationSource
import net.ByteReader
import net.Constants
import bytes.TimestampMapper
import checks.Checks
import constraints.ContentSource
import constraints.NodeChain
import pool.PoolEntry
import presenter.PresenterFactory
import seek.MediaDecoder
import seek.PositionSearcher
import seek.SearchResult
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Random

class StreamBuffer : PositionSearcher, DurationSource, PresenterFactory {

    /**
     * Its type depends on the constructor; a method casting it to another type throws
     * ClassCastException.
     */
    private var primary: Any? = null
    private var head = 0
    private var secondary: Any? = null
    private var count = 0

    constructor() : this(10, 6)

    constructor(intentSender: IntentSender)
    {
        this.primary = intentSender
    }

    constructor(size: Int, type: Int) {

        when (type) {
            6 -> {
                this.primary = LongArray(size)
                this.secondary = arrayOfNulls<Any>(size)
            }

            else -> {
                this.primary = arrayOfNulls<PoolEntry>(size)
                this.count = 0
            }
        }
    }

    constructor(capacity: Int) {
    }

    constructor(context: Context, parser: XmlResourceParser)
    {
        this.primary = ArrayList<Any>()
        this.count = -1
        val attrs = context.obtainStyledAttributes(Xml.asAttributeSet(parser), NodeChain.state)
        for (i in 0 until attrs.getIndexCount()) {
            val attr = attrs.getIndex(i)
            if (attr == 0) {
                head = attrs.getResourceId(attr, head)
            } else if (attr == 1) {
                count = attrs.getResourceId(attr, count)
                val resourceTypeName = context.getResources().getResourceTypeName(count)
                context.getResources().getResourceName(count)
                if ("layout" == resourceTypeName) {
                    this.secondary = ContentSource()
                    (secondary as ContentSource).copyFrom(LayoutInflater.from(context).inflate(count, null) as ConstraintLayout)
                }
            }
        }
        attrs.recycle()
    }

    constructor(other: StreamBuffer)
    {
        val vertices = other.primary as FloatArray
        this.head = vertices.size / 3
        // flip sets position 0 and limit to the written length, so reads start at the first float.
        this.primary = ByteBuffer.allocateDirect(vertices.size * java.lang.Float.BYTES)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices).flip()
        val textureCoords = other.secondary as FloatArray
        this.secondary = ByteBuffer.allocateDirect(textureCoords.size * java.lang.Float.BYTES)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(textureCoords).flip()
        val mode = other.count
        count = when (mode) {
            1 -> 5
            2 -> 6
            else -> 4
        }
    }


    constructor(vertexCount: Int, ram: Int, vertexSizes: FloatArray, interleavedVertexData: FloatArray) {
        this.head = vertexCount

        // Widened to Long so the products cannot overflow Int; for example, 6 sizes require 4
        // interleaved floats.
        Checks.checkArgument(vertexSizes.size.toLong() * 2L == interleavedVertexData.size.toLong() * 3L)
        this.primary = vertexSizes
        this.secondary = interleavedVertexData
        this.count = ram
    }

    @Synchronized
    fun add(time: Long, data: Any?) {
        // Times must strictly increase: a time not after the newest record drops every stored
        // record before this one is added.
        if (count > 0) {
            val lastRecord = (head + count - 1) % (secondary as Array<Any?>).size
            if (time <= (primary as LongArray)[lastRecord]) {
                this.clear()
            }
        }

        this.ensureCapacity()
        // For example, with size 10, head 8 and count 3, the new record goes to (8 + 3) % 10 = 1.
        val newestRecord = (head + count) % (secondary as Array<Any?>).size
        (primary as LongArray)[newestRecord] = time
        (secondary as Array<Any?>)[newestRecord] = data
        count++
    }

    fun build(): ParcelableIntentSender {
        // On an instance from the IntentSender constructor, head and count are still 0 and
        // secondary is null, so the result has request code 0, flags 0 and no intent.
        return ParcelableIntentSender(primary as IntentSender, secondary as Intent?, head, count)
    }

    @Synchronized
    fun clear() {
        head = 0
        count = 0
        Arrays.fill(secondary as Array<Any?>, null)
    }

    @Throws(IOException::class)
    override fun search(input: MediaDecoder, targetPts: Long): SearchResult {
        var endOfLastPacket = -1L
        var startOfLastPacket = -1L
        var pesPacketLength: Long
        var next = -9223372036854775807L
        val positionHolderPosition = input.getPosition()
        // Here count is the byte budget; near the end of input, only the remaining bytes are read.
        val bytesToSearch = Math.min(count.toLong(), input.getLength() - positionHolderPosition).toInt()
        (secondary as ByteReader).reset(bytesToSearch)
        input.peek((secondary as ByteReader).data, 0, bytesToSearch)

        val pesBuffer = secondary as ByteReader
        val limit = pesBuffer.limit
        while (pesBuffer.bytesLeft() >= 188) {
            val pesBufferData = pesBuffer.data
            var syncbyteIndex = pesBuffer.position
            // 0x47 is the transport stream sync byte
            while (syncbyteIndex < limit && pesBufferData[syncbyteIndex] != 71.toByte()) {
                syncbyteIndex++
            }
            val endOfPacket = syncbyteIndex + 188
            if (endOfPacket > limit) {
                break
            }
            pesPacketLength = com.facebook.imageutils.d_2.H(syncbyteIndex, head, pesBuffer)
            if (pesPacketLength != -9223372036854775807L) {
                val adjustedPts = (primary as TimestampMapper).adjust(pesPacketLength)
                if (adjustedPts > targetPts) {
                    // If the first timestamp is already past the target, it is returned with the
                    // start position; otherwise the previous timestamped packet's position is
                    // returned.
                    return if (next == -9223372036854775807L) {
                        SearchResult(adjustedPts, positionHolderPosition, -1)
                    } else {
                        SearchResult(-9223372036854775807L, positionHolderPosition + startOfLastPacket, 0)
                    }
                } else if (adjustedPts + 100000 > targetPts) {
                    return SearchResult(-9223372036854775807L, positionHolderPosition + syncbyteIndex, 0)
                }
                next = adjustedPts
                startOfLastPacket = syncbyteIndex.toLong()
            }
            pesBuffer.setPosition(endOfPacket)
            endOfLastPacket = endOfPacket.toLong()
        }

        // Every timestamp was at least 100000 before the target, so the last one is returned with
        // the end of the scanned bytes.
        return if (next != -9223372036854775807L) {
            SearchResult(next, positionHolderPosition + endOfLastPacket, -2)
        } else {
            SearchResult.NONE
        }
    }

    fun ensureCapacity() {
        val length = (secondary as Array<Any?>).size
        if (count < length)
            return

        val newLength = length * 2
        val newTimes: LongArray = LongArray(newLength)
        val newValues: Array<Any?> = arrayOfNulls(newLength)
        // Unrolls the ring so it starts at 0: with length 4 and head 3, slot 3 moves to 0, then
        // slots 0 to 2 move to 1 to 3.
        val tail = length - head
        System.arraycopy((primary as LongArray), head, newTimes, 0, tail)
        System.arraycopy((secondary as Array<Any?>), head, newValues, 0, tail)
        if (head > 0)
        {
            System.arraycopy((primary as LongArray), 0, newTimes, tail, head)
            System.arraycopy((secondary as Array<Any?>), 0, newValues, tail, head)
        }
        primary = newTimes
        secondary = newValues
        head = 0
    }

    override fun reset()
    {
        val reader: ByteReader = (secondary as ByteReader)
        val empty: ByteArray = Constants.emptyBytes
        reader.setData(empty.size, empty)
    }

    override fun durationAt(index: Int): Long {
        var value: Int
        if (index >= count) {
            // Indices at or past count get a uniform draw below head; Random.nextInt throws unless
            // head is positive.
            value = (primary as Random)
                .nextInt(head)
        } else {
            value = (secondary as DurationSource)
                .durationAt(index).toInt()
            // A value at or above head is capped at head and count drops to this index, so this
            // and later indices take the first branch; for example, head 1000 and value 1500 at
            // index 3 set count to 3.
            if (value >= head) {
                count = index
                value = head
            }
            // A value of 0 or less becomes bound 1, which always yields 0.
            value = (primary as Random).nextInt(if (value <= 0) 1 else value)
        }
        return value.toLong()
    }

    fun removeUpTo(time: Long, keep: Boolean): Any? {
        var removed: Any? = null
        var previousDiff = java.lang.Long.MAX_VALUE
        while (count > 0) {
            val diff = time - (primary as LongArray)[head]
            // With keep false, the first record after time is also removed when it lies closer
            // than the previous one; times 90, 98 and 103 with time 100 remove 90 and 98 and
            // return 98's value.
            if (diff < 0 && (keep || -diff >= previousDiff)) {
                break
            }
            removed = removeHead()
            previousDiff = diff
        }
        return removed
    }

    fun removeHead(): Any? {
        // Fails on an empty buffer; the freed slot is nulled and head wraps to 0 past the last
        // slot.
        Checks.checkState(count > 0)
        val t = (secondary as Array<Any?>)[head]
        (secondary as Array<Any?>)[head] = null
        head = (head + 1) % (secondary as Array<Any?>).size
        count--
        return t
    }


}
