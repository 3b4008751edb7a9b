package app.json;

/**
 * A status known by its integer code (IntCodedStatus); written from its implementor, which calls no
 * member of it.
 */
public interface CodedStatus extends ErrorType {
}
