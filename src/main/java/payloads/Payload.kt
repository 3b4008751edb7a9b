package payloads

/** Where a tapped article link leads (the navigation.* items): what a navigation request carries. */
interface Payload
