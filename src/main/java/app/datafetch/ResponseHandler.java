package app.datafetch;

/**
 * Where a data fetcher hands its results and retries: the fetchers hold it under this name and run
 * their work through it as a {@link scheduling.Scheduler}.
 */
public interface ResponseHandler {
}
