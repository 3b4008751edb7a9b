package service;

import app.json.ErrorType;

import app.model2.MandatorySubjectDao;

/**
 * onError receives a subject, and onEvent receives an ErrorType.
 */
public interface EventListener {
    void onError(MandatorySubjectDao subject);

    void onEvent(ErrorType type);
}
