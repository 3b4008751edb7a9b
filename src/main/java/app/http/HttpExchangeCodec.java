/*
 * Covers one HTTP exchange: request headers, a request body sink, flushing and finishing the
 * request, then response headers, a response body source and its length, plus the connection and
 * cancel.
 */
package app.http;

import app.bytes.Sink;
import app.bytes.Source;

import app.message.PlayerStateMachine;
import app.message.Request;

import app.task.DataHolder;

import app.auth.AuthSession;

public interface HttpExchangeCodec {
  Sink createRequestSink(DataHolder executionAttributes, long pathCount);

  void writeRequestHeaders(DataHolder executionAttributes);

  void flushRequest();

  void finishRequest();

  PlayerStateMachine readResponseHeaders(boolean expectContinue);

  Source openResponseSource(Request authRequest);

  long reportedContentLength(Request authRequest);

  AuthSession getConnection();

  void cancel();
}
