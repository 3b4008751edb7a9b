package app.task;

import app.util5.QueryParameter;

/**
 * One identifier of a media item (its version, episode, clip, service ...): the parameter it is
 * sent as, whether that parameter is a valid id kind for it, and its value once set.
 */
public final class ParamField {

    public final QueryParameter parameter;
    public final boolean valid;
    public Object value;

    public ParamField(QueryParameter parameter, boolean valid) {
        this.parameter = parameter;
        this.valid = valid;
    }

    public void update(Object value) {
        this.value = value;
    }
}
