/*
 * Captures a ContentDao and a list, and when invoked with a coroutine continuation passes all
 * three to CurriculumLoader.saveAll, returning its result unchanged.
 */
package app.model2;

import java.util.List;

import app.curriculum.CurriculumLoader;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendInsertFunction implements Function1 {
    public final ContentDao dao;

    public final List items;

    public SuspendInsertFunction(ContentDao contentDao, List list) {
        this.dao = contentDao;
        this.items = list;
    }

    @Override
    public final Object invoke(Object continuation) {
        return CurriculumLoader.saveAll(this.dao, this.items, (Continuation) continuation);
    }
}
