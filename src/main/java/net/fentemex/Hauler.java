package net.fentemex;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.holder.ErrorRecord;

public abstract class Hauler {


    public static final AtomicInteger nextRequestId;
    /**
     * A true entry marks a request id whose callback must be skipped. FetchTask removes the entry
     * when done.
     */
    public static final SparseBooleanArray activeRequests;

    static {
        nextRequestId = new AtomicInteger();
        activeRequests = new SparseBooleanArray();
    }

   
    /**
     * Executes the provided {@code Request} instances in the order they are
     * provided until one has a non-null result (a non-null data object on
     * the {@code Response}).
     *
     * @param parser   Required (non-null)
     * @param requests The requests that will be executed.
     * @return The first {@code Response} carrying data, otherwise a {@code Response}
     * with the first non-null data found ( {@link Response#data}) and the errors
     * accumulated from the request execution chain ({@code Response#errors}).
     */
    public static Response execute(Parser parser, Request... requests) {
        Response aggregate = new Response();
        ArrayList errorRecordz = aggregate.errors;
        // check input
        if (requests == null || requests.length == 0) {
            errorRecordz.add(
                    new ErrorRecord(8, "Hauler", new IllegalArgumentException("no requests provided"))
            );
            return aggregate;
        }
        // iterate model sources until one returns non-null
        for (Request hauler : requests) {
            Response response = hauler.execute(parser);
            // A null response is skipped and adds no errors.
            if (response != null) {
                // merge data if we haven't already found non-null
                if (aggregate.data == null) {
                    aggregate.data = response.data;
                }
                // accumulate errorz
                errorRecordz.addAll(response.errors);
            }
            // if data exists, this response is the result
            if (response != null && response.data != null) {
                // The returned response carries only that request's errors. Earlier ones stay in
                // the aggregate, which is dropped.
                return response;
            }
        }
        return aggregate;
    }

   

   
}
