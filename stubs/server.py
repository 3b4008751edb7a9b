#!/usr/bin/env python3
"""Replacement server for the app's outside services, run on this machine (standard library only).

Stand-in: it answers the requests the app sends to its remote services, from data files under
stubs/data/ that are read again on every request, so a run can change them (kill switch, force
upgrade ...) while the app runs.

    python3 stubs/server.py [--port N] [--data-dir DIR]

The port comes from --port, else the STUB_PORT environment variable, else 8765 (the port that the
endpoint strings in src/main/res/values/config_endpoints.xml name). --port 0 takes any free port.
When it listens it prints one line, "stub server listening on http://127.0.0.1:<port>", which
tests wait for to learn the port.

Services (add one by writing a handler function and a @route line for it):
  GET /appconfig/android/<app version>/config.json  -> data/config.json (the app config)
  identity service (sign-in), see its section below     -> data/identity.json (accounts)
"""

import argparse
import base64
import hashlib
import json
import os
import re
import sys
import time
import uuid
from urllib.parse import parse_qs, urlencode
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


# ---- identity service (sign-in) --------------------------------------------------------------
# A plain stand-in of the sign-in service the auth toolkit talks to. Accounts are in
# data/identity.json ({"users": [{"username", "password", "displayName", "ageBracket", ...}]});
# accounts made by /idv5/register, codes and tokens are kept in memory while the server runs.
#   GET  /idcta/<env>/config                 the IDCTA config: the endpoints below, flagpole green
#   GET  /authtoolkit/android/<ver>/config.json  the toolkit's remote config (data/authtoolkit-config.json)
#   POST /idv5/signin?<sign-in URL query>    form username, password: a code for the redirect URI
#        (302 to thirdPartyRedirectUri?code=..., or {"code"} when JSON is asked for); a wrong name
#        or password is refused with 401 and {"message"} (JSON) or a page that says so
#   POST /idv5/register?<query>              form username, password, displayName: a new account,
#        then as /idv5/signin
#   POST /idv5/token?clientId=..&scope=..    JSON {code, code_verifier}: the code's PKCE challenge
#        must be the verifier's S256; tokens {access_token, id_token, refresh_token}
#   GET  /idv5/refresh?clientId=..           Cookie ckns_rtkn=<refresh token>: {"tokens": {...}}
# The ID token is a JWT whose payload carries {"userAttributes": {dn, ab, ps, ep, tkn-exp, ...}}.
IDENTITY = {"codes": {}, "refresh": {}, "users": {}}
SIGN_IN_REFUSED = "Sorry, that username or password is not right."


def identity_users():
    with open(data_file("identity.json"), "rb") as f:
        users = {u["username"]: u for u in json.load(f)["users"]}
    users.update(IDENTITY["users"])
    return users


def b64url(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=").decode("ascii")


def json_reply(status, obj, headers=None):
    return status, "application/json", json.dumps(obj).encode("utf-8"), headers or {}


def query_of(request):
    return {k: v[0] for k, v in parse_qs(request.path.partition("?")[2]).items()}


def base_url(request):
    return "http://" + (request.headers.get("Host") or "%s:%d" % (HOST, DEFAULT_PORT))


def issue_tokens(username):
    user = identity_users()[username]
    lifetime = int(user.get("tokenLifetimeSeconds", 7200))
    attributes = {"dn": user.get("displayName"), "ab": user.get("ageBracket"),
                  "ps": user.get("pseudonym", "ps-" + username), "ep": True, "pa": user.get("postcodeArea"),
                  "sy": user.get("analyticsPseudonym"), "tkn-exp": int(time.time()) + lifetime}
    payload = json.dumps({"sub": username, "exp": attributes["tkn-exp"], "userAttributes": attributes})
    # the app reads the payload with the standard Base64 alphabet: pad the JSON until it has no
    # character where the two alphabets differ
    while "-" in b64url(payload.encode()) or "_" in b64url(payload.encode()):
        payload += " "
    id_token = ".".join([b64url(b'{"alg":"none","typ":"JWT"}'), b64url(payload.encode()), "stub"])
    access, refresh = "at-" + uuid.uuid4().hex, "rt-" + uuid.uuid4().hex
    IDENTITY["refresh"][refresh] = username
    return {"access_token": access, "id_token": id_token, "refresh_token": refresh,
            "token_type": "Bearer", "expires_in": lifetime}


@route("GET", r"^/idcta/(?P<env>[^/]+)/config$")
def idcta_config(request, match):
    base = base_url(request) + "/idv5"
    return json_reply(200, {"sessionCount": 0,
                            "endpoints": {"authoriseUrl": base + "/signin", "signInUrl": base + "/signin",
                                          "registerUrl": base + "/register", "tokenUrl": base + "/token",
                                          "authCodeUrl": base + "/authcode"},
                            "sessionEndpoints": {"url": base_url(request) + "/session",
                                                 "refreshEndpoint": base + "/refresh"}})


@route("GET", r"^/authtoolkit/android/(?P<version>[^/]+)/config\.json$")
def authtoolkit_config(request, match):
    return serve_data_file("authtoolkit-config.json")


@route("POST", r"^/idv5/(?P<action>signin|register)$")
def identity_sign_in(request, match):
    query = query_of(request)
    form = {k: v[0] for k, v in parse_qs(request.request_body.decode("utf-8")).items()}
    username, password = form.get("username", ""), form.get("password", "")
    wants_json = "json" in (request.headers.get("Accept") or "")
    users = identity_users()
    if match.group("action") == "register" and username and password and username not in users:
        IDENTITY["users"][username] = {"username": username, "password": password,
                                       "displayName": form.get("displayName", username), "ageBracket": "o18"}
        users = identity_users()
    if username not in users or users[username]["password"] != password:
        if wants_json:
            return json_reply(401, {"message": SIGN_IN_REFUSED})
        return 401, "text/html", ("<html><body><p>%s</p></body></html>" % SIGN_IN_REFUSED).encode("utf-8")
    code = "code-" + uuid.uuid4().hex
    IDENTITY["codes"][code] = (username, query.get("codeChallenge"))
    if wants_json:
        return json_reply(200, {"code": code})
    redirect = query.get("thirdPartyRedirectUri", "")
    return 302, "text/plain", b"", {"Location": redirect + ("&" if "?" in redirect else "?") + urlencode({"code": code})}


@route("POST", r"^/idv5/token$")
def identity_token(request, match):
    body = json.loads(request.request_body or b"{}")
    username, challenge = IDENTITY["codes"].pop(body.get("code"), (None, None))
    verifier = (body.get("code_verifier") or "").encode("ascii")
    if username is None or (challenge and b64url(hashlib.sha256(verifier).digest()) != challenge):
        return json_reply(400, {"error": "invalid_grant"})
    return json_reply(200, issue_tokens(username))


@route("GET", r"^/idv5/refresh$")
def identity_refresh(request, match):
    cookies = dict(c.strip().split("=", 1) for c in (request.headers.get("Cookie") or "").split(";") if "=" in c)
    username = IDENTITY["refresh"].pop(cookies.get("ckns_rtkn"), None)
    if username is None:
        return json_reply(401, {"error": "invalid_grant"})
    return json_reply(200, {"tokens": issue_tokens(username)})



class StubHandler(BaseHTTPRequestHandler):
    data_dir = DEFAULT_DATA_DIR
    protocol_version = "HTTP/1.1"

    def _dispatch(self, method):
        path = self.path.split("?", 1)[0]
        headers = []
        for route_method, pattern, handler in ROUTES:
            if route_method != method:
                continue
            match = pattern.match(path)
            if match:
                status, content_type, body, *headers = handler(self, match)
                break
        else:
            status, content_type, body = not_found()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Cache-Control", "no-store")
        for name, value in (headers[0] if headers else {}).items():
            self.send_header(name, value)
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
    parser.add_argument("--data-dir", default=os.environ.get("STUB_DATA_DIR", DEFAULT_DATA_DIR),
                        help="folder of the data files (default: stubs/data)")
    args = parser.parse_args(argv)
    StubHandler.data_dir = os.path.abspath(args.data_dir)
    server = ThreadingHTTPServer((HOST, args.port), StubHandler)
    server.daemon_threads = True
    print("stub server listening on http://%s:%d" % (HOST, server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
