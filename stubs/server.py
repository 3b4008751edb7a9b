#!/usr/bin/env python3
"""Replacement server for the app's outside services, run on this machine (standard library only).

Stand-in: it answers the requests the app sends to its remote services, from data files under
stubs/data/ that are read again on every request, so a run can change them (kill switch, force
upgrade ...) while the app runs.

    python3 stubs/server.py [--port N] [--data-dir DIR]

The port comes from --port, else the STUB_PORT environment variable, else 8765 (the port that the
endpoint strings in src/main/res/values/config_endpoints.xml name). --port 0 takes any free port.
When it listens it prints one line, "stub server listening on http://127.0.0.1:<port>", which
tests wait for to learn the port. The same services are served over HTTPS on --tls-port (default
the next port, 8766), with the self-signed certificate of stubs/tls (key, certificate and a
trust store of it for the tests' JVM): the app's signed-in HTTP client sends only to https URLs.

Services (add one by writing a handler function and a @route line for it):
  GET /appconfig/android/<app version>/config.json  -> data/config.json (the app config)
  GET /einstein/<env>/pos/<id>/topics, /topics/<id>, /examspecs/<id>/topics
                                                     -> data/content/topics/<id>.json (topic lists)
  GET /einstein/<env>/decks/<id>                     -> data/content/decks/<id>.json (a deck page)
  POST /einstein/<env>/quizzes/<id>/answers          -> the answers marked against
                                                        data/content/quizzes/<id>.json
  POST /uas/<env>/favourites, GET /uas/<env>/favourites, DELETE /uas/<env>/favourites/<resource id>
                                                     -> the user's saved items (kept per user)
  POST /uas/<env>/reads, GET /uas/<env>/reads        -> the user's reads and deck progress
"""

import argparse
import base64
import json
import os
import re
import ssl
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HOST = "127.0.0.1"
DEFAULT_PORT = 8765
DEFAULT_DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")

# (method, compiled path pattern, handler); the first match wins. A handler gets the request
# handler and the match, and returns (status, content type, body bytes).
ROUTES = []


def route(method, pattern):
    def register(handler):
        ROUTES.append((method, re.compile(pattern), handler))
        return handler
    return register


def data_file(name):
    return os.path.join(StubHandler.data_dir, name)


def serve_data_file(name, content_type="application/json"):
    """The file as it is on disk now; 404 when it is not there."""
    try:
        with open(data_file(name), "rb") as f:
            return 200, content_type, f.read()
    except FileNotFoundError:
        return not_found()


def not_found():
    return 404, "application/json", json.dumps({"error": "not found"}).encode("utf-8")


# ---- config service -------------------------------------------------------------------------
# The app asks for <solmevan_configuration_base_endpoint>/android/<versionName>/config.json
# (configfetch.Download). One config serves every app version.
@route("GET", r"^/appconfig/android/(?P<version>[^/]+)/config\.json$")
def app_config(request, match):
    return serve_data_file("config.json")


# ---- learning content: content service ("einstein") and activity service (UAS) ----------------
# Topics, decks and quizzes come from data/content; quiz answers are marked against the correct
# answers kept there (the app is never sent them). The activity service keeps each user's
# favourites and reads in memory for as long as the server runs.
def content_file(*parts):
    try:
        with open(data_file(os.path.join("content", *parts)), "rb") as f:
            return json.loads(f.read().decode("utf-8"))
    except (FileNotFoundError, ValueError):
        return None


def json_answer(status, value):
    return status, "application/json", json.dumps(value).encode("utf-8")


@route("GET", r"^/einstein/(?:test|live)/(?:pos|examspecs)/(?P<id>[^/]+)/topics$")
@route("GET", r"^/einstein/(?:test|live)/topics/(?P<id>[^/]+)$")
def content_topics(request, match):
    return serve_data_file(os.path.join("content", "topics", match.group("id") + ".json"))


@route("GET", r"^/einstein/(?:test|live)/decks/(?P<id>[^/]+)$")
def content_deck(request, match):
    return serve_data_file(os.path.join("content", "decks", match.group("id") + ".json"))


def mark_quiz(quiz, posted):
    """The posted answers ({"quiz":{"questions":{"0":{"selectedAnswers":[v]}}}}) marked against
    the quiz's questions: a question scores its maxScore when the selected values are exactly its
    correct ones. Questions not answered score 0 and show no selection."""
    answers = posted.get("quiz", {}).get("questions", {})
    questions, score, max_score = {}, 0, 0
    for index, question in enumerate(quiz["questions"]):
        selected = answers.get(str(index), {}).get("selectedAnswers", [])
        question_max = question.get("maxScore", 1)
        question_score = question_max if sorted(selected) == sorted(question["correct"]) else 0
        score += question_score
        max_score += question_max
        questions[str(index)] = {
            "prompt": question["prompt"], "response": question["response"],
            "score": question_score, "maxScore": question_max,
            "selectedAnswers": selected, "options": question["options"],
        }
    response = quiz["response"].format(score=score, maxScore=max_score)
    return {"data": {"quiz": {"id": quiz["id"], "score": score, "maxScore": max_score,
                              "response": response, "questions": questions}}}


@route("POST", r"^/einstein/(?:test|live)/quizzes/(?P<id>[^/]+)/answers$")
def content_quiz_answers(request, match):
    quiz = content_file("quizzes", match.group("id") + ".json")
    if quiz is None:
        return not_found()
    try:
        posted = json.loads(request.request_body.decode("utf-8") or "{}")
        return json_answer(200, mark_quiz(quiz, posted))
    except (ValueError, AttributeError):
        return json_answer(400, {"error": "malformed answers"})


ACTIVITY_LOCK = threading.Lock()
FAVOURITES = {}   # user -> {resource id: favourite}
READS = {}        # user -> [read event]


def activity_user(request):
    """The signed-in user the request is sent for: the subject of the Bearer token when it is a
    JWT, else the token itself; None without a token."""
    header = request.headers.get("Authorization") or ""
    if not header.startswith("Bearer ") or not header[7:].strip():
        return None
    token = header[7:].strip()
    parts = token.split(".")
    if len(parts) == 3:
        try:
            payload = json.loads(base64.urlsafe_b64decode(parts[1] + "=" * (-len(parts[1]) % 4)))
            if payload.get("sub"):
                return str(payload["sub"])
        except ValueError:
            pass
    return token


def deck_label(resource_id):
    """The title of a saved deck, from its data file (the resource id ends in the deck id)."""
    deck = content_file("decks", resource_id.rsplit(":", 1)[-1] + ".json")
    return deck.get("title") if deck else None


def activity_event(request):
    event = json.loads(request.request_body.decode("utf-8") or "{}")
    if not event.get("resourceId") or not event.get("action"):
        raise ValueError("resourceId and action are required")
    return event


@route("POST", r"^/uas/(?:test|live)/favourites$")
def uas_favourite(request, match):
    user = activity_user(request)
    if user is None:
        return json_answer(401, {"error": "not signed in"})
    try:
        event = activity_event(request)
    except ValueError as error:
        return json_answer(400, {"error": str(error)})
    with ACTIVITY_LOCK:
        saved = FAVOURITES.setdefault(user, {})
        if event["action"] == "unfavourited":
            saved.pop(event["resourceId"], None)
        else:
            saved[event["resourceId"]] = {
                "resourceId": event["resourceId"], "resourceType": event.get("resourceType"),
                "resourceDomain": event.get("resourceDomain"), "metaData": event.get("metaData") or {},
                "label": deck_label(event["resourceId"]), "created": int(time.time() * 1000),
            }
    return json_answer(202, {"resourceId": event["resourceId"], "action": event["action"]})


@route("GET", r"^/uas/(?:test|live)/favourites$")
def uas_favourites(request, match):
    user = activity_user(request)
    if user is None:
        return json_answer(401, {"error": "not signed in"})
    with ACTIVITY_LOCK:
        items = sorted(FAVOURITES.get(user, {}).values(), key=lambda item: item["created"], reverse=True)
    return json_answer(200, {"items": items})


@route("DELETE", r"^/uas/(?:test|live)/favourites/(?P<resource>.+)$")
def uas_unfavourite(request, match):
    user = activity_user(request)
    if user is None:
        return json_answer(401, {"error": "not signed in"})
    with ACTIVITY_LOCK:
        resource = urllib.parse.unquote(match.group("resource"))
        removed = FAVOURITES.get(user, {}).pop(resource, None)
    if removed is None:
        return not_found()
    return json_answer(200, {"resourceId": resource, "action": "unfavourited"})


@route("POST", r"^/uas/(?:test|live)/reads$")
def uas_read(request, match):
    user = activity_user(request)
    if user is None:
        return json_answer(401, {"error": "not signed in"})
    try:
        event = activity_event(request)
    except ValueError as error:
        return json_answer(400, {"error": str(error)})
    with ACTIVITY_LOCK:
        READS.setdefault(user, []).append({
            "resourceId": event["resourceId"], "resourceType": event.get("resourceType"),
            "action": event["action"], "metaData": event.get("metaData") or {},
            "created": int(time.time() * 1000),
        })
    return json_answer(202, {"resourceId": event["resourceId"], "action": event["action"]})


@route("GET", r"^/uas/(?:test|live)/reads$")
def uas_reads(request, match):
    user = activity_user(request)
    if user is None:
        return json_answer(401, {"error": "not signed in"})
    with ACTIVITY_LOCK:
        items = list(READS.get(user, []))
    return json_answer(200, {"items": items})


class StubHandler(BaseHTTPRequestHandler):
    data_dir = DEFAULT_DATA_DIR
    protocol_version = "HTTP/1.1"

    def _dispatch(self, method):
        path = self.path.split("?", 1)[0]
        for route_method, pattern, handler in ROUTES:
            if route_method != method:
                continue
            match = pattern.match(path)
            if match:
                status, content_type, body = handler(self, match)
                break
        else:
            status, content_type, body = not_found()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Cache-Control", "no-store")
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self._dispatch("GET")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.request_body = self.rfile.read(length) if length else b""
        self._dispatch("POST")

    def do_DELETE(self):
        self._dispatch("DELETE")

    def log_message(self, fmt, *args):
        sys.stderr.write("stub: %s %s\n" % (self.address_string(), fmt % args))


def main(argv=None):
    parser = argparse.ArgumentParser(description="Replacement server for the app's outside services")
    parser.add_argument("--port", type=int, default=int(os.environ.get("STUB_PORT", DEFAULT_PORT)),
                        help="port on 127.0.0.1 (default: $STUB_PORT or %d; 0 = any free port)" % DEFAULT_PORT)
    parser.add_argument("--tls-port", type=int, default=None,
                        help="port of the same services over HTTPS (default: --port + 1; -1 = none)")
    parser.add_argument("--data-dir", default=os.environ.get("STUB_DATA_DIR", DEFAULT_DATA_DIR),
                        help="folder of the data files (default: stubs/data)")
    args = parser.parse_args(argv)
    StubHandler.data_dir = os.path.abspath(args.data_dir)
    server = ThreadingHTTPServer((HOST, args.port), StubHandler)
    server.daemon_threads = True
    print("stub server listening on http://%s:%d" % (HOST, server.server_address[1]), flush=True)
    tls_server = start_tls_server(args.tls_port if args.tls_port is not None
                                  else (server.server_address[1] + 1 if args.port else 0))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        if tls_server is not None:
            tls_server.shutdown()
            tls_server.server_close()


def start_tls_server(port):
    """The same services over HTTPS (the app's signed-in HTTP client sends only to https URLs),
    with the certificate of stubs/tls, which the tests' JVM trusts (stubs/tls/truststore.p12)."""
    if port < 0:
        return None
    tls_dir = os.path.join(os.path.dirname(os.path.abspath(__file__)), "tls")
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(tls_dir, "cert.pem"), os.path.join(tls_dir, "key.pem"))
    tls_server = ThreadingHTTPServer((HOST, port), StubHandler)
    tls_server.daemon_threads = True
    tls_server.socket = context.wrap_socket(tls_server.socket, server_side=True)
    threading.Thread(target=tls_server.serve_forever, daemon=True).start()
    print("stub server listening on https://%s:%d" % (HOST, tls_server.server_address[1]), flush=True)
    return tls_server


if __name__ == "__main__":
    main()
