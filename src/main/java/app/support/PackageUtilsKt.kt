/*
 * Top-level helpers: global nullable slots, a float-pair packer, text layout setup, modifier-chain
 * searches on a LayoutNode, auth map building, byte-string option trie building, media response
 * parsing, little-endian readers with hash mixers, a certificate pin string and a map lookup with
 * default. createOptions sorts the options, prunes those that can never match, then calls
 * buildOptionsTrie. buildOptionsTrie recurses and writes ints into a JsonWriter, which
 * createOptions reads back into an IntArray. weakHashLen32WithSeeds reads its words through
 * readInt64LE.
 */
package app.support

import androidx.compose.ui.node.LayoutNode
import app.auth.AuthManager
import avatar.AvatarLoader
import app.bytes.ByteStringList
import app.bytes.JsonString
import app.bytes.JsonWriter
import collection.ObjectList
import app.comscore.ComscoreHashedUserId
import app.auth2.AuthDependencies
import decode.DecodeResult
import density.Density
import app.player.Dispatcher
import auth.toolkit.AuthDelayExecutorHolder
import font.FontFamilyResolver
import geometry.DpOrZero
import intents.ClickIntents
import app.torteza.ContentModelMapper
import modifier.ComposeBaseNode
import nodes.DelegatingNode
import nodes.DelegationUtils
import nodes.TargetModifierNode
import org.json.JSONObject
import paragraph.ParagraphIntrinsics
import app.player.model.PlayheadTimeStamp
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import semantics.NodeCoordinator
import session2.SessionBinding
import state.ErrorListener
import state.PlaybackState
import state.PlayingListener
import app.state.State
import text.ParagraphLayout
import text.TextStyle
import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider
import uk.co.quarator.mediaselector.servermodels.Connection
import uk.co.quarator.mediaselector.servermodels.Media
import uk.co.quarator.mediaselector.servermodels.MediaSelectorServerResponse
import java.security.cert.X509Certificate
import kotlin.math.min

/**
 * This and the four vars below are process-wide mutable slots that start null; no function in this
 * file reads or writes them, and access is unsynchronized.
 */
var tokenProvider: TokenProvider? = null

var connectionStore: AuthManager? = null

var jobHolder: SessionBinding? = null

var configStore: Dispatcher? = null

var logger: AuthDelayExecutorHolder? = null

/**
 * The raw bits of first fill the high 32 bits and second the low 32; masking second's bits with
 * 0xffffffff stops sign extension from overwriting the high half, so packFloatPair(1f, 0f) is
 * 0x3F80000000000000.
 */
fun packFloatPair(first: Float, second: Float): Long =
    first.toBits().toLong() shl 32 or (second.toBits().toLong() and 0xffffffffL)

/**
 * With the defaults there are no span styles, no placeholders and no line limit; fontSize goes to
 * ParagraphLayout as its last argument, after a fixed false.
 */
fun createParagraphLayout(
    text: String,
    style: TextStyle,
    fontSize: Long,
    density: Density,
    fontFamilyResolver: FontFamilyResolver,
    spanStyles: List<Any> = emptyList(),
    placeholders: List<Any> = emptyList(),
    maxLines: Int = Int.MAX_VALUE,
): ParagraphLayout {
    val intrinsics = ParagraphIntrinsics(
        style,
        fontFamilyResolver,
        density,
        text,
        spanStyles,
        placeholders,
    )
    return ParagraphLayout(
        intrinsics,
        maxLines,
        false,
        fontSize,
    )
}

fun createNodeCoordinator(layoutNode: LayoutNode, flag: Boolean): NodeCoordinator {
    // Walk the modifier chain (including delegated nodes) for the first node of kind 8.
    var found: ComposeBaseNode? = null
    val head = layoutNode.Q.e
    // The search runs only when bit 8 is set in the head's aggregateKindSet; if no
    // TargetModifierNode is found, found!! at the return throws NullPointerException.
    if ((head.aggregateKindSet and 8) != 0) {
        var node: ComposeBaseNode? = head
        // The outer loop follows node.next along the chain and stops early once a node's
        // aggregateKindSet lacks bit 8.
        search@ while (node != null) {
            if ((node.kindSet and 8) != 0) {
                var current: ComposeBaseNode? = node
                var stack: ObjectList? = null
                // Depth-first walk: current is the node under test, and stack holds delegates
                // still to visit; the loop ends when pop yields null.
                while (current != null) {
                    if (current is TargetModifierNode) {
                        found = current
                        break@search
                    }
                    if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 8) != 0) {
                                // The first delegate with bit 8 becomes current directly; from the
                                // second on, the earlier one and each new one are pushed instead,
                                // so with delegates D1(bit), D2(no), D3(bit), both D1 and D3 end
                                // on the stack.
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = ObjectList(arrayOfNulls<ComposeBaseNode>(16))
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.next
                        }
                        // With exactly one matching delegate the loop re-examines it without
                        // popping; otherwise the next candidate comes from the stack.
                        if (count == 1) continue
                    }
                    current = DelegationUtils.pop(stack)
                }
            }
            if ((node.aggregateKindSet and 8) == 0) break
            node = node.next
        }
    }
    // layoutNode.j() must also be non-null, or !! throws.
    return NodeCoordinator(
        found!!.coordinator,
        flag,
        layoutNode,
        layoutNode.j()!!,
    )
}

/**
 * The three token entries are always present, taken from configStore, sessionStore and
 * refreshTimestamp; the ID token, user core and hashed user id entries are added only when their
 * sources are non-null.
 */
fun AuthDependencies.toAuthTokenMap(): Map<String, Any> {
    val map: MutableMap<String, Any> = mutableMapOf(
        "ACCESS_TOKEN" to this.configStore,
        "REFRESH_TOKEN" to this.sessionStore,
        "TOKEN_REFRESH_TIMESTAMP" to this.refreshTimestamp,
    )

    this.tokenStore?.let { map["ID_TOKEN"] = it }
    this.userCore?.let { map["USER_CORE"] = it }

    this.tokenProvider?.let { provider ->
        map["COMSCORE_HASHED_USER_ID"] = ComscoreHashedUserId(provider.userId)
    }

    return map
}

// Writes the trie for the sorted alternatives in [readFrom, limit) into sink.
fun buildOptionsTrie(
    headerSize: Long,
    sink: JsonWriter,
    stringsOffset: Int,
    alternatives: List<JsonString>,
    readFrom: Int,
    limit: Int,
    payload: List<Int>,
) {
    // Every alternative in the range must be at least stringsOffset long. Output nodes have two
    // shapes. A select node is [branch count, payload or -1, one byte per branch, one target per
    // branch]. A scan node is [-shared, payload or -1, shared bytes, one target]. A non-negative
    // target is a payload, and a negative one is minus the int offset of a child node.
    require(readFrom < limit)
    for (idx in readFrom until limit) {
        val alt = alternatives[idx]
        require(alt.size() >= stringsOffset)
    }

    var currentAlternative: JsonString = alternatives[readFrom]
    val lastAlternative: JsonString = alternatives[limit - 1]

    var nextValueIndex = readFrom
    val currentPayload: Int

    // An alternative that ends here is the prefix of all the others.
    if (stringsOffset == currentAlternative.size()) {
        currentPayload = payload[nextValueIndex]
        nextValueIndex++
        currentAlternative = alternatives[nextValueIndex]
    } else {
        currentPayload = -1
    }

    val currentByte = currentAlternative.getByte(stringsOffset)
    val lastByte = lastAlternative.getByte(stringsOffset)

    // In sorted order, the first and last alternatives differ at this byte only if several
    // distinct bytes occur here, so a select node is written; otherwise all share the byte and a
    // scan node is written.
    if (currentByte != lastByte) {
        var trieBranches = 1
        // Counts distinct bytes by comparing neighbours, so the bytes a, a, b, c give three
        // branches; the first and last differ here, so the count is at least 2.
        for (idx in nextValueIndex + 1 until limit) {
            if (alternatives[idx - 1].getByte(stringsOffset) != alternatives[idx].getByte(stringsOffset)) {
                trieBranches++
            }
        }
        // This is the int offset just past this node's two header ints, its bytes and its targets;
        // with headerSize 0, an empty sink and 2 branches it is 6, so the first child's target is
        // -6.
        val headerSizeOfThisTrie = headerSize + sink.size / 4 + trieBranches * 2 + 2

        sink.writeInt(trieBranches)
        sink.writeInt(currentPayload)

        for (idx in nextValueIndex until limit) {
            val candidate = alternatives[idx]
            val byte = candidate.getByte(stringsOffset)
            val previousByte = if (idx > nextValueIndex) alternatives[idx - 1].getByte(stringsOffset) else null
            if (idx == nextValueIndex || byte != previousByte) {
                sink.writeInt(byte.toInt() and 0xff)
            }
        }

        val childBuffer = JsonWriter()

        var rangeStart = nextValueIndex
        // Groups consecutive alternatives that share this byte; each group yields one target, in
        // the same order as the bytes written above.
        while (rangeStart < limit) {
            val byte = alternatives[rangeStart].getByte(stringsOffset)

            var rangeEnd = rangeStart + 1
            while (rangeEnd < limit && alternatives[rangeEnd].getByte(stringsOffset) == byte) {
                rangeEnd++
            }

            // A lone alternative that ends right after this byte is a leaf, so its payload is
            // stored as the target instead of a child node.
            if (rangeStart + 1 == rangeEnd && stringsOffset + 1 == alternatives[rangeStart].size()) {
                sink.writeInt(payload[rangeStart])
            } else {
                // Children are laid out in childBuffer, which is appended after this node, so a
                // child's offset is the node's end plus the child bytes already written.
                sink.writeInt(-1 * (headerSizeOfThisTrie + childBuffer.size / 4).toInt())
                buildOptionsTrie(headerSizeOfThisTrie, childBuffer, stringsOffset + 1, alternatives, rangeStart, rangeEnd, payload)
            }

            rangeStart = rangeEnd
        }

        sink.writeAll(childBuffer)
    } else {
        // For a sorted list, the common prefix of the first and last alternatives is shared by
        // every one between them.
        val scanLimit = min(currentAlternative.size(), lastAlternative.size())

        var scanIndex = stringsOffset
        var shared = 0
        while (scanIndex < scanLimit && currentAlternative.getByte(scanIndex) == lastAlternative.getByte(scanIndex)) {
            shared++
            scanIndex++
        }

        // With shared 3 this is headerSize + sink ints + 2 + 3 + 1; the scan node uses 2 header
        // ints, the shared bytes and one target.
        val afterCommonHeaderSize = headerSize + sink.size / 4 + 2 + shared + 1

        // shared is at least 1 here, so the negative count separates a scan node from a select
        // node's positive branch count.
        sink.writeInt(-shared)
        sink.writeInt(currentPayload)

        for (idx in stringsOffset until stringsOffset + shared) {
            sink.writeInt(currentAlternative.getByte(idx).toInt() and 0xff)
        }

        // A single remaining alternative must end exactly after the shared bytes, so its payload
        // becomes the target; otherwise one child continues at stringsOffset + shared.
        if (nextValueIndex + 1 == limit) {
            check(stringsOffset + shared == alternatives[nextValueIndex].size())
            sink.writeInt(payload[nextValueIndex])
        } else {
            val childBuffer = JsonWriter()
            sink.writeInt(-1 * (afterCommonHeaderSize + childBuffer.size / 4).toInt())
            buildOptionsTrie(afterCommonHeaderSize, childBuffer, stringsOffset + shared, alternatives, nextValueIndex, limit, payload)
            sink.writeAll(childBuffer)
        }
    }
}

fun wrapClickIntents(models: ContentModelMapper, clickIntents: ClickIntents) =
    listOf(models.toPlaybackModel(clickIntents))

/**
 * Each of start, duration and end must be a DecodeResult, or the cast throws ClassCastException;
 * duration becomes a ZeroTimeStamp while start and end become PlayheadTimeStamps.
 */
fun toMediaProgress(decoderMediaProgress: PlaybackState): ScrubbableWindow {
    return ScrubbableWindow(
        PlayheadTimeStamp((decoderMediaProgress.start as DecodeResult).milliseconds()),
        ZeroTimeStamp((decoderMediaProgress.duration as DecodeResult).milliseconds()),
        PlayheadTimeStamp((decoderMediaProgress.end as DecodeResult).milliseconds()),
        decoderMediaProgress.scrubbable
    )
}

/**
 * Starts at this.m() rather than at this node, tests each result of repeated m() calls, and
 * returns the first match, or null once m() returns null.
 */
fun LayoutNode.findParentMatching(selector: (LayoutNode) -> Boolean): LayoutNode? {
    var current = this.m()
    while (current != null) {
        if (selector(current)) return current
        current = current.m()
    }
    return null
}

fun parseMediaSelectorResponse(msResponse: String): MediaSelectorServerResponse {
    val mediaSelectorResponse = MediaSelectorServerResponse()
    // Parse the response body
    val jsonObject = JSONObject(msResponse)
    // disclaimer
    mediaSelectorResponse.setDisclaimer(jsonObject.optString("disclaimer"))
    // Media
    val mediaArray = jsonObject.getJSONArray("media")
    // Keys read with getJSONArray or getString must be present or org.json throws JSONException.
    // Keys read with optString and a null fallback become null when absent, optString without a
    // fallback gives "", dpw defaults to "0", and authExpiresOffset defaults to 0.
    val medias: MutableList<Media> = ArrayList()
    mediaSelectorResponse.setMedia(medias)
    for (i in 0 until mediaArray.length()) {
        val media = Media()
        val mediaObj = mediaArray.getJSONObject(i)
        val connectionArray = mediaObj.getJSONArray("connection")
        val connections: MutableList<Connection?> = ArrayList<Connection?>()
        for (j in 0 until connectionArray.length()) {
            val connectionObj = connectionArray.getJSONObject(j)
            val connection = Connection()
            connection.setAuthExpires(connectionObj.optString("authExpires", null))
            connection.setAuthExpiresOffset(connectionObj.optInt("authExpiresOffset"))
            connection.setProtocol(connectionObj.getString("protocol"))
            connection.setPriority(connectionObj.getString("priority"))
            connection.setHref(connectionObj.optString("href", null))
            connection.setSupplier(connectionObj.getString("supplier"))
            connection.setTransferFormat(connectionObj.optString("transferFormat", null))
            connection.setDpw(connectionObj.optString("dpw", "0"))
            connections.add(connection)
        }
        media.setConnection(connections)
        media.setBitrate(mediaObj.optString("bitrate"))
        media.setWidth(mediaObj.optString("width"))
        media.setHeight(mediaObj.optString("height"))
        media.setMediaFileSize(mediaObj.optString("media_file_size", null))
        media.setEncoding(mediaObj.optString("encoding"))
        media.setExpires(mediaObj.optString("expires", null))
        media.setService(mediaObj.optString("service"))
        media.setType(mediaObj.getString("type"))
        media.setKind(mediaObj.getString("kind"))
        medias.add(media)
    }
    return mediaSelectorResponse
}

// Same chain walk as createNodeCoordinator, but only accepts nodes that report isCompositionRoot().
fun LayoutNode.findCompositionNode(): TargetModifierNode? {
    var found: TargetModifierNode? = null
    val head = this.Q.e
    if ((head.aggregateKindSet and 8) != 0) {
        var node: ComposeBaseNode? = head
        search@ while (node != null) {
            if ((node.kindSet and 8) != 0) {
                var current: ComposeBaseNode? = node
                var stack: ObjectList? = null
                while (current != null) {
                    if (current is TargetModifierNode) {
                        // A TargetModifierNode that fails isCompositionRoot() is not descended
                        // into; control falls to the pop below and the walk moves on.
                        if (current.isCompositionRoot()) {
                            found = current
                            break@search
                        }
                    } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 8) != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (stack == null) {
                                        stack = ObjectList(arrayOfNulls<ComposeBaseNode>(16))
                                    }
                                    if (current != null) {
                                        stack.add(current)
                                        current = null
                                    }
                                    stack.add(delegate)
                                }
                            }
                            delegate = delegate.next
                        }
                        if (count == 1) continue
                    }
                    current = DelegationUtils.pop(stack)
                }
            }
            if ((node.aggregateKindSet and 8) == 0) break
            node = node.next
        }
    }
    // Unlike createNodeCoordinator, this returns null when no node qualifies instead of throwing.
    return found
}

// Mixes two 64-bit values with the given multiplier.
fun hash16(u: Long, v: Long, mul: Long): Long {
    // Multiplications wrap modulo 2^64, and each xor with a right shift folds high bits back into
    // the low bits before the next multiply.
    var a: Long = (u xor v) * mul
    a = a xor (a ushr 47)
    val b = (v xor a) * mul
    return (b xor (b ushr 47)) * mul
}

fun Long.isUnset() = this != DpOrZero.Unspecified

/**
 * Byte k is shifted left by 8*k, so the bytes 01 02 03 04 give 0x04030201; masking with 0xff stops
 * sign extension, and location+3 must be inside bs.
 */
fun readInt32LE(location: Int, bs: ByteArray): Long {
    var result = 0L
    for (byteCount in 0 until 4) {
        val byte = bs[location + byteCount].toLong() and 0xff
        result = result or (byte shl (8 * byteCount))
    }
    return result
}

/**
 * Same little-endian assembly over eight bytes; the result can be negative when the last byte's
 * top bit is set.
 */
fun readInt64LE(i: Int, bs: ByteArray): Long {
    var result = 0L
    for (byteCount in 0 until 8) {
        val byte = bs[i + byteCount].toLong() and 0xff
        result = result or (byte shl (8 * byteCount))
    }
    return result
}

fun createOptions(vararg byteStrings: JsonString): ByteStringList {
    if (byteStrings.isEmpty()) {
        // An empty option list becomes the select node [0, -1]: zero branches and no payload.
        return ByteStringList(emptyArray(), intArrayOf(0, -1))
    }

    val mutableOptions = byteStrings.toMutableList()
    mutableOptions.sort()

    // results[k] ends up holding the original index of the k-th sorted option; the trie stores
    // these as payloads.
    val results = byteStrings.map { -1 }.toMutableList()
    for ((index, alternative) in byteStrings.withIndex()) {
        val indexOfSorted = mutableOptions.indexOf(alternative)
        results[indexOfSorted] = index
    }

    // The empty string sorts first, so checking index 0 covers every option.
    require(mutableOptions[0].size() > 0) { "the empty byte string is not a supported option" }

    // Drop options that follow a prefix of theirs in the original order; they can never match.
    var a = 0
    while (a < mutableOptions.size) {
        val prefix = mutableOptions[a]

        var b = a + 1
        // Options that start with prefix follow it contiguously in sorted order, so the scan stops
        // at the first one that does not. Given "abc", "ab", the longer option is kept because it
        // was listed first. Given "ab", "abc", the prefix "ab" was listed first, so "abc" is
        // dropped.
        inner@ while (b < mutableOptions.size) {
            val option = mutableOptions[b]
            if (!option.startsWith(prefix, prefix.size())) break@inner
            require(option.size() != prefix.size()) { "duplicate option: $option" }

            if (results[b] > results[a]) {
                // Both lists are shortened together, so sorted positions stay aligned with their
                // payloads.
                mutableOptions.removeAt(b)
                results.removeAt(b)
            } else {
                b++
            }
        }
        a++
    }

    val writer = JsonWriter()
    buildOptionsTrie(0L, writer, 0, mutableOptions, 0, mutableOptions.size, results)

    // Each writeInt adds four bytes, so the byte count divided by four is the number of trie ints,
    // and readInt drains them back in write order.
    val trie = IntArray((writer.size / 4).toInt())

    var i = 0
    while (!writer.exhausted()) {
        trie[i++] = writer.readInt()
    }

    // The options are kept in their original order, so the payloads in the trie index into this
    // copy.
    return ByteStringList(byteStrings.copyOf(), trie)
}

fun sha256Pin(certificate: X509Certificate): String {
    require(certificate is X509Certificate) { "Certificate pinning requires X509 certificates" }

    // The pin is the SHA-256 of the certificate's encoded public key, base64-encoded and prefixed
    // with "sha256/".
    val base64 = AvatarLoader.toByteString(certificate.publicKey.encoded).digest("SHA-256").base64()

    return "sha256/$base64"
}

fun ErrorListener.getValueOrDefault(key: PlayingListener): Any? {
    // Checking containsKey keeps a stored null State distinct from a missing key; only a missing
    // key falls back to the key's lazily computed default.
    return if (containsKey(key)) {
        (this[key] as State?)?.value
    } else {
        key.defaultValueHolder.lazyValue.value
    }
}

/**
 * Reads four little-endian 64-bit words at offset through offset+31, mixes them with the seeds a
 * and b, and writes two results; output needs at least two slots.
 */
fun weakHashLen32WithSeeds(
    bytes: ByteArray, offset: Int, a: Long, b: Long, output: LongArray,
) {
    val w: Long = readInt64LE(offset, bytes)
    val x: Long = readInt64LE(offset + 8, bytes)
    val y: Long = readInt64LE(offset + 16, bytes)
    val z: Long = readInt64LE(offset + 24, bytes)

    var a0 = a + w
    var b0 = java.lang.Long.rotateRight(b + a0 + z, 21)
    // c keeps a0 after w is added but before x and y are added, and it feeds into output[1].
    val c = a0
    a0 += x
    a0 += y
    b0 += java.lang.Long.rotateRight(a0, 44)
    output[0] = a0 + z
    output[1] = b0 + c
}
