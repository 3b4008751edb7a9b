package uk.co.quarator.uas;

/**
 * Exception thrown on unexpected data in response from UAS
 */
public class MalformedResponse extends Exception {}
