/*
 * Generic one-method contract that maps an input to an output, plus a checked exception type.
 */
package uk.co.quarator.httpclient.processors;

public interface BBCHttpResponseProcessor<INPUT, OUTPUT> {
    public OUTPUT process(INPUT input);

    public static class ResponseProcessorException extends Exception {
    }
}
