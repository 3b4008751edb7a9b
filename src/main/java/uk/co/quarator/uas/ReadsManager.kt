package uk.co.quarator.uas

import domain.ResourceDomain
import network.UasRequestClient

/**
 * Where the user's reads go: the activity service's client and the domain the reads belong to.
 */
class ReadsManager {
    var listeners: ArrayList<Any> = ArrayList()
    var domain: ResourceDomain = ResourceDomain.LEARNING
    lateinit var client: UasRequestClient
}
