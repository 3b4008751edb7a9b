package app.curriculum;

import java.util.List;

import app.model2.ContentDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Body of the suspending transaction that {@link app.model2.SuspendInsertFunction} runs: it
 * replaces the stored programmes of study and never suspends.
 */
public final class CurriculumLoader {
    private CurriculumLoader() {
    }

    public static Object saveAll(ContentDao dao, List items, Continuation continuation) {
        dao.insertProgrammeOfStudyList(items);
        return Unit.INSTANCE;
    }
}
