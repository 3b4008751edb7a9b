/*
 * Pairs a MultiCaseLambda, held as a Function1 from Object to Object, with a
 * PlayRequestBuilderFactory; both are public and fixed at construction.
 */
package uk.co.quarator.smpan;

import app.authui.MultiCaseLambda;
import kotlin.jvm.functions.Function1;

public final class MappedHandler {

    public final Function1<Object, Object> mapper;
    public final PlayRequestBuilderFactory handler;


    public MappedHandler(MultiCaseLambda multiCaseLambda, PlayRequestBuilderFactory playRequestBuilderFactory) {

        mapper = multiCaseLambda;
        handler = playRequestBuilderFactory;
    }
}
