package service;

import app.json.ErrorType;

import app.playback4.MediaResolver;

/**
 * A media selector client's answer: onError receives the selected media's connections (the
 * selector's success), and onEvent the ErrorType of a failed selection.
 */
public interface EventListener {
    void onError(MediaResolver connections);

    void onEvent(ErrorType type);
}
