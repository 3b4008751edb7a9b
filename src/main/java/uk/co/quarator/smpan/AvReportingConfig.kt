/*
 * Holds a CommonAvReporting and a HeartbeatBuilder together as one immutable pair.
 */
package uk.co.quarator.smpan

class AvReportingConfig(val commonAvReporting: CommonAvReporting, val heartbeatBuilder: HeartbeatBuilder)
