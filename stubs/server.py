#!/usr/bin/env python3
"""Replacement server for the app's outside services, run on this machine (standard library only).

Stand-in: it answers the requests the app sends to its remote services, from data files under
stubs/data/ that are read again on every request, so a run can change them (kill switch, force
upgrade ...) while the app runs.

    python3 stubs/server.py [--port N] [--data-dir DIR]

The port comes from --port, else the STUB_PORT environment variable, else 8765 (the port that the
endpoint strings in src/main/res/values/config_endpoints.xml name). --port 0 takes any free port.
--tls-port N (or STUB_TLS_PORT) serves the same services over https as well, with the certificate
of stubs/tls/ (for 127.0.0.1; the tests trust it through stubs/tls/stub-truststore.p12): the app
sends the signed-in user's token only over https (the personalisation service, port 8766).
When it listens it prints one line, "stub server listening on http://127.0.0.1:<port>", which
tests wait for to learn the port.

Services (add one by writing a handler function and a @route line for it):
  GET /appconfig/android/<app version>/config.json  -> data/config.json (the app config)
  GET|PUT /newton/<env>/my/settings, GET /newton/<env>/my/subjects, GET /newton/<env>/your/content,
  POST|GET /uas/<env>/follows, POST|GET /uas/<env>/favourites
                                                     -> the user's nation, subjects (followed
                                                        programmes) and saved items, kept per user
"""

import argparse
import json
import os
import re
import sys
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


# ---- home: the user's nation, subjects and saved items (personalisation service "newton") and
# the activity service's follows and favourites (UAS) -------------------------------------------
# Kept per signed-in user, in memory for as long as the server runs, as the app sends them: a
# programme of study the user follows is one of their subjects (its details come from
# data/home/programmes.json), the nation is set by PUT /my/settings, and a favourited deck or study
# guide is a saved item (its title from data/home/items.json). Same paths as the app requests them.
import base64 as _home_base64
import threading as _home_threading
import time as _home_time

HOME_LOCK = _home_threading.Lock()
HOME_USERS = {}  # user -> {"nation": {...} or None, "follows": {urn: event}, "favourites": {urn: event}}


def home_user(request):
    """The user the request is sent for: the subject of the Bearer token when it is a JWT, else
    the token itself; None without a token."""
    header = request.headers.get("Authorization") or ""
    token = header[7:].strip() if header.startswith("Bearer ") else ""
    if not token:
        return None
    parts = token.split(".")
    if len(parts) == 3:
        try:
            payload = json.loads(_home_base64.urlsafe_b64decode(parts[1] + "=" * (-len(parts[1]) % 4)))
            if payload.get("sub"):
                return str(payload["sub"])
        except ValueError:
            pass
    return token


def home_state(user):
    return HOME_USERS.setdefault(user, {"nation": None, "follows": {}, "favourites": {}})


def home_json(status, value):
    return status, "application/json", json.dumps(value).encode("utf-8")


def home_data(name):
    try:
        with open(data_file(os.path.join("home", name)), "rb") as f:
            return json.loads(f.read().decode("utf-8"))
    except (FileNotFoundError, ValueError):
        return {}


def home_plain_id(resource_id):
    """The item id the app keeps: the last part of the activity service's URN."""
    return resource_id.rsplit(":", 1)[-1]


def home_body(request):
    return json.loads(request.request_body.decode("utf-8") or "{}")


def home_signed_in(handler):
    def answer(request, match):
        user = home_user(request)
        if user is None:
            return home_json(401, {"error": "not signed in"})
        try:
            with HOME_LOCK:
                return handler(home_state(user), request, match)
        except (ValueError, KeyError, AttributeError) as error:
            return home_json(400, {"error": str(error)})
    return answer


@route("GET", r"^/newton/(?:test|live)/my/settings$")
@home_signed_in
def home_my_settings(state, request, match):
    return home_json(200, {"data": {"nation": state["nation"]}})


@route("PUT", r"^/newton/(?:test|live)/my/settings$")
@route("POST", r"^/newton/(?:test|live)/my/settings$")
@home_signed_in
def home_set_my_settings(state, request, match):
    nation = home_body(request).get("nation")
    if nation is not None and not (nation.get("id") and nation.get("label")):
        raise ValueError("nation needs an id and a label")
    state["nation"] = nation
    return home_json(200, {"data": {"nation": state["nation"]}})


@route("GET", r"^/newton/(?:test|live)/my/subjects$")
@home_signed_in
def home_my_subjects(state, request, match):
    programmes = home_data("programmes.json")
    subjects = [programmes[home_plain_id(urn)] for urn in state["follows"] if home_plain_id(urn) in programmes]
    return home_json(200, {"data": subjects})


@route("GET", r"^/newton/(?:test|live)/your/content$")
@home_signed_in
def home_your_content(state, request, match):
    items, programmes = home_data("items.json"), home_data("programmes.json")
    kinds = {"bitedeck": "deck", "bitestudyguide": "study-guide"}
    content = []
    for urn, event in sorted(state["favourites"].items(), key=lambda kv: kv[1]["created"], reverse=True):
        item_id = home_plain_id(urn)
        pos_id = (event.get("metaData") or {}).get("posId") or ""
        programme = programmes.get(pos_id, {})
        content.append({
            "id": item_id, "label": items.get(item_id, {}).get("label", item_id),
            "type": kinds.get(event.get("resourceType"), event.get("resourceType")),
            "created": _home_time.strftime("%Y-%m-%dT%H:%M:%SZ", _home_time.gmtime(event["created"])),
            "programmeOfStudy": {"id": pos_id, "label": programme.get("label", "")},
        })
    return home_json(200, {"data": content})


def home_activity(kind, on, off):
    def record(state, request, match):
        event = home_body(request)
        if not event.get("resourceId") or event.get("action") not in (on, off):
            raise ValueError("resourceId and action (%s or %s) are required" % (on, off))
        if event["action"] == off:
            state[kind].pop(event["resourceId"], None)
        else:
            state[kind][event["resourceId"]] = dict(event, created=_home_time.time())
        return home_json(202, {"resourceId": event["resourceId"], "action": event["action"]})

    def read(state, request, match):
        return home_json(200, {"items": [dict(e, created=int(e["created"] * 1000)) for e in state[kind].values()]})
    return home_signed_in(record), home_signed_in(read)


home_follow, home_follows = home_activity("follows", "followed", "unfollowed")
home_favourite, home_favourites = home_activity("favourites", "favourited", "unfavourited")
route("POST", r"^/uas/(?:test|live)/follows$")(home_follow)
route("GET", r"^/uas/(?:test|live)/follows$")(home_follows)
route("POST", r"^/uas/(?:test|live)/favourites$")(home_favourite)
route("GET", r"^/uas/(?:test|live)/favourites$")(home_favourites)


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

    def do_PUT(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.request_body = self.rfile.read(length) if length else b""
        self._dispatch("PUT")

    def log_message(self, fmt, *args):
        sys.stderr.write("stub: %s %s\n" % (self.address_string(), fmt % args))


def main(argv=None):
    parser = argparse.ArgumentParser(description="Replacement server for the app's outside services")
    parser.add_argument("--port", type=int, default=int(os.environ.get("STUB_PORT", DEFAULT_PORT)),
                        help="port on 127.0.0.1 (default: $STUB_PORT or %d; 0 = any free port)" % DEFAULT_PORT)
    parser.add_argument("--tls-port", type=int, default=int(os.environ.get("STUB_TLS_PORT", -1)),
                        help="also serve https on this port (certificate stubs/tls/stub-cert.pem, for "
                             "127.0.0.1), for the services the app sends a signed-in user's token to "
                             "only over https; default: $STUB_TLS_PORT, else none; 0 = any free port")
    parser.add_argument("--data-dir", default=os.environ.get("STUB_DATA_DIR", DEFAULT_DATA_DIR),
                        help="folder of the data files (default: stubs/data)")
    args = parser.parse_args(argv)
    StubHandler.data_dir = os.path.abspath(args.data_dir)
    server = ThreadingHTTPServer((HOST, args.port), StubHandler)
    server.daemon_threads = True
    if args.tls_port >= 0:
        import ssl
        import threading
        tls_dir = os.path.join(os.path.dirname(os.path.abspath(__file__)), "tls")
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(os.path.join(tls_dir, "stub-cert.pem"), os.path.join(tls_dir, "stub-key.pem"))
        tls_server = ThreadingHTTPServer((HOST, args.tls_port), StubHandler)
        tls_server.daemon_threads = True
        tls_server.socket = context.wrap_socket(tls_server.socket, server_side=True)
        threading.Thread(target=tls_server.serve_forever, daemon=True).start()
        print("stub server listening on https://%s:%d" % (HOST, tls_server.server_address[1]), flush=True)
    print("stub server listening on http://%s:%d" % (HOST, server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
