package tracking

/** A stats transaction whose events are recorded (ScrollAlphaListener's kind 3). */
class Transaction
