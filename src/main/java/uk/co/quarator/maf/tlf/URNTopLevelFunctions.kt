/*
 * Prefixes an id into one of two URN forms, the second adding a file_id:education segment.
 */
@file:JvmName("URNTopLevelFunctions")

package uk.co.quarator.maf.tlf

internal fun statsUrn(id: String) = "urn:bbc:isite2:$id"

internal fun uasUrn(id: String) = "urn:bbc:isite2:file_id:education:$id"
