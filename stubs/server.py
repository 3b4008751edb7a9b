#!/usr/bin/env python3
"""Replacement server for the app's outside services, run on this machine (standard library only).

Stand-in: it answers the requests the app sends to its remote services, from data files under
stubs/data/ that are read again on every request, so a run can change them (kill switch, force
upgrade ...) while the app runs.

    python3 stubs/server.py [--port N] [--data-dir DIR]

The port comes from --port, else the STUB_PORT environment variable, else 8765 (the port that the
endpoint strings in src/main/res/values/config_endpoints.xml name). --port 0 takes any free port.
It serves the same services over https on --tls-port (else $STUB_TLS_PORT, else the port + 1:
8766) with the certificate of stubs/tls/. When it listens it prints "stub server listening on
http://127.0.0.1:<port>", which tests wait for to learn the port, then the same line for https.

Services (add one by writing a handler function and a @route line for it):
  GET /appconfig/android/<app version>/config.json  -> data/config.json (the app config)
  GET /stats/echo/beacon?<labels>  (stats beacons, kept)  GET /stats/echo/beacons  -> those kept
  POST /analytics/bag/activity  (analytics batches, kept)  GET /analytics/bag/activity  -> those kept
  GET /analytics/comscore?<labels>  (comScore page views, kept)  GET /analytics/comscore/views  -> those kept
  POST /push/api/channels/, GET /push/api/channels/<id>, POST|GET /push/analytics/events (push SDK)
  GET /einstein/<env>/study-guides/<id>              -> data/study-guides/<id>.json (a study guide)
  GET /study-guide-pages/<id>/<chapter>/<n>          -> data/study-guides/pages/<id>-<chapter>-<n>.html
  GET /einstein/<env>/taggedcontent/<tag>            -> data/daily/taggedcontent/<tag>.json (lessons)
  GET /einstein/<env>/articles/<id>                  -> data/daily/articles/<id>.json (a lesson)
  GET /images/<recipe>/<name>.png                    -> data/daily/images/<name>.png (their pictures)
  GET /pages/<name>, /pages/images/<name>.png        -> data/pages/<name>.json (framework page kinds)
                                                        or data/pages/<name>.html (a web page)
  onboarding (content service /einstein/<env>, personalisation service /newton/<env>, follows on
  /uas/<env>/follows): see the section of that name below
  identity service (sign-in), see its section below     -> data/identity.json (accounts)
  account linking: partner codes (POST /idv5/authcode), see its section below
  GET /newton/<env>/your/content                     -> the user's saved items (their favourites)
  GET /einstein/<env>/pos/<id>/topics, /topics/<id>, /examspecs/<id>/topics
                                                     -> data/content/topics/<id>.json (topic lists)
  GET /einstein/<env>/decks/<id>                     -> data/content/decks/<id>.json (a deck page)
  POST /einstein/<env>/quizzes/<id>/answers          -> the answers marked against
                                                        data/content/quizzes/<id>.json
  POST /uas/<env>/favourites, GET /uas/<env>/favourites, DELETE /uas/<env>/favourites/<resource id>
                                                     -> the user's saved items (kept per user)
  POST /uas/<env>/reads, GET /uas/<env>/reads        -> the user's reads and deck progress
  GET /mediaselector/6/select/.../vpid/<id>          -> the media selector (data/media/items.json),
  GET /media/files/<supplier>/<id>.wav (a tone), GET /media/stats/<stat>, GET /media/stats (player stats, kept): see "media"
  GET /media/clips/<name>.mp4                        -> an MP4 of data/media/clips.json's seconds: see "MP4 clips"
"""

import argparse
import base64
import hashlib
import json
import os
import re
import ssl
import sys
import threading
import time
import uuid
from urllib.parse import parse_qs, urlencode
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HOST = "127.0.0.1"
DEFAULT_PORT = 8765
TLS_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "tls")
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


def json_answer(status, value):
    return status, "application/json", json.dumps(value).encode("utf-8")


def not_found():
    return 404, "application/json", json.dumps({"error": "not found"}).encode("utf-8")


# ---- config service -------------------------------------------------------------------------
# The app asks for <solmevan_configuration_base_endpoint>/android/<versionName>/config.json
# (configfetch.Download). One config serves every app version.
@route("GET", r"^/appconfig/android/(?P<version>[^/]+)/config\.json$")
def app_config(request, match):
    return serve_data_file("config.json")

# ---- onboarding: content service ("einstein") and the user's nation and subjects --------------
# Content service: the nations, each nation's programmes of study and a programme's exam
# specifications, from data/onboarding/. Personalisation service ("newton"): the signed-in user's
# nation and subjects, kept in memory per user (the subject of the Bearer token when it is a JWT,
# else the token) as the app sends them: PUT/POST /my/settings sets the nation, PUT /my/subjects
# sets the subjects, POST /my/subjects adds some, and the activity service's follows (POST
# /uas/<env>/follows) follow or unfollow a programme of study or an exam specification.
import base64 as _onb_base64
import threading as _onb_threading
from urllib.parse import parse_qs as _onb_parse_qs, urlsplit as _onb_urlsplit

ONB_LOCK = _onb_threading.Lock()
ONB_USERS = {}  # user -> {"nation": {...} or None, "subjects": [pos ids], "exams": {pos id: exam spec id}}


def onb_data(name):
    with open(data_file(os.path.join("onboarding", name)), "rb") as f:
        return json.loads(f.read().decode("utf-8"))["data"]


def onb_query(request):
    return {k: v[0] for k, v in _onb_parse_qs(_onb_urlsplit(request.path).query).items()}


def onb_programme(entry):
    """A programme of study as the content service lists it."""
    fields = ("id", "label", "fieldOfStudy", "keyStage", "hasTopics")
    return dict({k: entry[k] for k in fields}, hasExamSpecifications=bool(entry["examSpecifications"]))


def onb_plain_id(resource_id):
    """The id the app keeps: the last part of the activity service's URN."""
    return str(resource_id).rsplit(":", 1)[-1]


@route("GET", r"^/einstein/(?:test|live)/nations$")
def onb_nations(request, match):
    return json_answer(200, {"data": onb_data("nations.json")})


@route("GET", r"^/einstein/(?:test|live)/pos$")
def onb_programmes(request, match):
    nation = onb_query(request).get("nationId")
    if not nation:
        return json_answer(400, {"error": "nationId is required"})
    return json_answer(200, {"data": [onb_programme(p) for p in onb_data("programmes-of-study.json") if nation in p["nations"]]})


@route("GET", r"^/einstein/(?:test|live)/pos/(?P<pos>[^/]+)/examspecs$")
def onb_exam_specs(request, match):
    nation = onb_query(request).get("nationId")
    for p in onb_data("programmes-of-study.json"):
        if p["id"] == match.group("pos") and (nation is None or nation in p["nations"]):
            return json_answer(200, {"data": p["examSpecifications"]})
    return json_answer(404, {"error": "no such programme of study"})


def onb_user(request):
    header = request.headers.get("Authorization") or ""
    token = header[7:].strip() if header.startswith("Bearer ") else ""
    parts = token.split(".")
    if len(parts) == 3:
        try:
            sub = json.loads(_onb_base64.urlsafe_b64decode(parts[1] + "=" * (-len(parts[1]) % 4))).get("sub")
            return str(sub) if sub else token
        except ValueError:
            pass
    return identity_access_user(token, token or None)


def onb_signed_in(handler):
    def answer(request, match):
        user = onb_user(request)
        if user is None:
            return json_answer(401, {"error": "not signed in"})
        body = getattr(request, "request_body", b"")
        try:
            with ONB_LOCK:
                state = ONB_USERS.setdefault(user, {"nation": None, "subjects": [], "exams": {}})
                return handler(state, json.loads(body.decode("utf-8") or "null"), request)
        except (ValueError, KeyError, TypeError, AttributeError) as error:
            return json_answer(400, {"error": str(error)})
    return answer


def onb_subjects(state):
    """The user's programmes of study, in the order they chose them, each with its exam
    specification where they follow one."""
    programmes = {p["id"]: p for p in onb_data("programmes-of-study.json")}
    out = []
    for pos_id in state["subjects"]:
        if pos_id in programmes:
            entry = dict(onb_programme(programmes[pos_id]), type="pos")
            exam = next((e for e in programmes[pos_id]["examSpecifications"] if e["id"] == state["exams"].get(pos_id)), None)
            if exam:
                entry.update(type="exam", id=exam["id"], label=exam["label"],
                             programmeOfStudy={"id": pos_id, "label": entry["label"]})
            out.append(entry)
    return out


@route("GET", r"^/newton/(?:test|live)/my/settings$")
@onb_signed_in
def onb_my_settings(state, body, request):
    return json_answer(200, {"data": {"nation": state["nation"]}})


@route("PUT", r"^/newton/(?:test|live)/my/settings$")
@route("POST", r"^/newton/(?:test|live)/my/settings$")
@onb_signed_in
def onb_set_my_settings(state, body, request):
    nation = (body.get("data") or body).get("nation")
    known = {n["id"]: n for n in onb_data("nations.json")}
    nation_id = nation.get("id") if isinstance(nation, dict) else nation
    if nation_id not in known:
        return json_answer(400, {"error": "unknown nation"})
    state["nation"] = known[nation_id]
    return json_answer(200, {"data": {"nation": state["nation"]}})


@route("GET", r"^/newton/(?:test|live)/my/subjects$")
@onb_signed_in
def onb_my_subjects(state, body, request):
    return json_answer(200, {"data": [dict(s, id=s.get("programmeOfStudy", s)["id"], label=s.get("programmeOfStudy", s)["label"])
                                   for s in onb_subjects(state)]})


@route("GET", r"^/newton/(?:test|live)/your/subjects$")
@onb_signed_in
def onb_your_subjects(state, body, request):
    return json_answer(200, {"data": onb_subjects(state)})


@route("PUT", r"^/newton/(?:test|live)/my/subjects$")
@route("POST", r"^/newton/(?:test|live)/my/subjects$")
@onb_signed_in
def onb_set_my_subjects(state, body, request):
    items = body.get("data") if isinstance(body, dict) else body
    ids = [onb_plain_id(i["id"] if isinstance(i, dict) else i) for i in items]
    known = {p["id"] for p in onb_data("programmes-of-study.json")}
    if not set(ids) <= known:
        return json_answer(400, {"error": "unknown programme of study"})
    if request.command == "PUT":
        state["subjects"] = []
    state["subjects"] += [i for i in ids if i not in state["subjects"]]
    return json_answer(200, {"data": onb_subjects(state)})


@route("POST", r"^/uas/(?:test|live)/follows$")
@onb_signed_in
def onb_follow(state, body, request):
    kind, item, action = body["resourceType"], onb_plain_id(body["resourceId"]), body["action"]
    if action not in ("followed", "unfollowed"):
        return json_answer(400, {"error": "action must be followed or unfollowed"})
    programmes = onb_data("programmes-of-study.json")
    if kind == "biteprogrammeofstudy" and any(p["id"] == item for p in programmes):
        if action == "unfollowed":
            state["subjects"] = [s for s in state["subjects"] if s != item]
            state["exams"].pop(item, None)
        elif item not in state["subjects"]:
            state["subjects"].append(item)
    elif kind == "biteexamspecification":
        owner = next((p["id"] for p in programmes if any(e["id"] == item for e in p["examSpecifications"])), None)
        if owner is None:
            return json_answer(400, {"error": "unknown exam specification"})
        if action == "followed":
            state["exams"][owner] = item
        elif state["exams"].get(owner) == item:
            del state["exams"][owner]
    else:
        return json_answer(400, {"error": "unknown %s %s" % (kind, item)})
    return json_answer(202, {"resourceId": body["resourceId"], "action": action})


# ---- stats beacons ------------------------------------------------------------------------
# The stats SDK stand-in (stubs/java/setup/EchoBeaconSender) sends each event as
# GET /stats/echo/beacon?<label>=<value>&...; the beacons are kept, in the order they came, for
# GET /stats/echo/beacons (a JSON list of label maps) and printed (STATS lines) as they come.
ECHO_BEACONS = []


def query_labels(request):
    from urllib.parse import parse_qsl, urlsplit
    return dict(parse_qsl(urlsplit(request.path).query, keep_blank_values=True))


@route("GET", r"^/stats/echo/beacon$")
def echo_beacon(request, match):
    labels = query_labels(request)
    ECHO_BEACONS.append(labels)
    sys.stderr.write("STATS %s %s %s\n" % (labels.get("event_type"), labels.get("counter_name") or labels.get("action_name") or "",
                                          json.dumps(labels, sort_keys=True)))
    return 200, "application/json", b"{}"


@route("GET", r"^/stats/echo/beacons$")
def echo_beacons(request, match):
    return 200, "application/json", json.dumps(ECHO_BEACONS).encode("utf-8")


# ---- analytics -----------------------------------------------------------------------------
# The batch tracker (app/analytics3, its poster app/network3) posts each batch as JSON
# POST /analytics/bag/activity {"id", "device_id", "app", "appsflyer", "events": [...], "trace"}
# with identity_token / access_token headers; the batches are kept, in the order they came, for
# GET /analytics/bag/activity (a JSON list) and printed (ANALYTICS lines).
ANALYTICS_BATCHES = []


@route("POST", r"^/analytics/bag/activity$")
def analytics_bag_post(request, match):
    batch = json_body(request)
    events = batch.get("events") or []
    batch["identity_token"] = request.headers.get("identity_token")
    ANALYTICS_BATCHES.append(batch)
    sys.stderr.write("ANALYTICS bag %d event(s) %s\n" % (len(events), json.dumps(batch, sort_keys=True)))
    return 200, "application/json", b"{}"


@route("GET", r"^/analytics/bag/activity$")
def analytics_bag_batches(request, match):
    return 200, "application/json", json.dumps(ANALYTICS_BATCHES).encode("utf-8")


# ---- analytics: comScore ---------------------------------------------------------------------
# The comScore tracker (app/analytics5) sends each page view as GET <test.url>/comscore?<labels>
# when its config names this server as its test address; the views' labels are kept, in the order
# they came, for GET /analytics/comscore/views (a JSON list) and printed (ANALYTICS lines).
COMSCORE_VIEWS = []


@route("GET", r"^/analytics/comscore$")
def analytics_comscore_view(request, match):
    labels = query_labels(request)
    COMSCORE_VIEWS.append(labels)
    sys.stderr.write("ANALYTICS comscore %s\n" % json.dumps(labels, sort_keys=True))
    return 200, "text/plain", b""


@route("GET", r"^/analytics/comscore/views$")
def analytics_comscore_views(request, match):
    return 200, "application/json", json.dumps(COMSCORE_VIEWS).encode("utf-8")


# ---- analytics: AT Internet --------------------------------------------------------------------
# The AT Internet tracker (analytics/, through the SDK stand-in stubs/java/com/atinternet/tracker)
# sends each hit (a screen view: p, s2, x<N>; an event: event, event_<property>; a media action: a)
# as GET <ati.domain><pixelPath>?<parameters> when its config names this server as its domain
# (ati.domain = http://127.0.0.1:8765/analytics/ati, the default pixel path /hit.xiti); the hits'
# parameters are kept, in the order they came, for GET /analytics/ati/hits (a JSON list) and
# printed (ANALYTICS lines). The audience-measurement (BARB) stand-in sends nothing: the app
# measures no stream through it.
ATI_HITS = []


@route("GET", r"^/analytics/ati/hit\.xiti$")
def analytics_ati_hit(request, match):
    labels = query_labels(request)
    ATI_HITS.append(labels)
    sys.stderr.write("ANALYTICS ati %s\n" % json.dumps(labels, sort_keys=True))
    return 200, "image/gif", b""


@route("GET", r"^/analytics/ati/hits$")
def analytics_ati_hits(request, match):
    return 200, "application/json", json.dumps(ATI_HITS).encode("utf-8")


# ---- push server ---------------------------------------------------------------------------
# The push SDK stand-in (stubs/java/com/urbanairship) registers the app's channel with
# POST /push/api/channels/ {"channel_id": null, "tags": [...]} (answer {"channel_id": ...}) and
# sends its tags on every change the same way with its id; custom events come as
# POST /push/analytics/events {"channel_id", "name", "properties"}. Channels and events are kept
# (GET /push/api/channels/<id>, GET /push/analytics/events) and printed (PUSH lines).
PUSH_CHANNELS = {}
PUSH_EVENTS = []


def json_body(request):
    return json.loads(request.request_body.decode("utf-8") or "{}")


@route("POST", r"^/push/api/channels/$")
def push_channel(request, match):
    body = json_body(request)
    channel_id = body.get("channel_id") or "channel-%d" % (len(PUSH_CHANNELS) + 1)
    PUSH_CHANNELS[channel_id] = {"channel_id": channel_id, "tags": sorted(body.get("tags") or [])}
    sys.stderr.write("PUSH channel %s tags %s\n" % (channel_id, json.dumps(PUSH_CHANNELS[channel_id]["tags"])))
    return 200, "application/json", json.dumps({"channel_id": channel_id}).encode("utf-8")


@route("GET", r"^/push/api/channels/(?P<channel_id>[^/]+)$")
def push_channel_get(request, match):
    channel = PUSH_CHANNELS.get(match.group("channel_id"))
    return (200, "application/json", json.dumps(channel).encode("utf-8")) if channel else not_found()


@route("POST", r"^/push/analytics/events$")
def push_event(request, match):
    event = json_body(request)
    PUSH_EVENTS.append(event)
    sys.stderr.write("PUSH event %s\n" % json.dumps(event, sort_keys=True))
    return 200, "application/json", b"{}"


@route("GET", r"^/push/analytics/events$")
def push_events(request, match):
    return 200, "application/json", json.dumps(PUSH_EVENTS).encode("utf-8")


# A push: POST /push/api/push {"audience": {"channel": id} or "all", "notification": {"alert": text,
# "actions": {"open": {"type": "deep_link" | "url", "content": link}}}} (no open action: the app opens)
# waits for each channel it names until that channel's device fetches it with
# GET /push/api/channels/<id>/pushes (then it is gone; the answer lists the pushes, oldest first).
PUSH_PENDING = {}


@route("POST", r"^/push/api/push$")
def push_send(request, match):
    push = json_body(request)
    audience = push.get("audience")
    channels = list(PUSH_CHANNELS) if audience == "all" else [(audience or {}).get("channel")]
    channels = [c for c in channels if c in PUSH_CHANNELS]
    for channel_id in channels:
        PUSH_PENDING.setdefault(channel_id, []).append(push.get("notification") or {})
    sys.stderr.write("PUSH push to %s %s\n" % (json.dumps(channels), json.dumps(push.get("notification"), sort_keys=True)))
    if not channels:
        return 400, "application/json", json.dumps({"error": "no such channel"}).encode("utf-8")
    return 202, "application/json", json.dumps({"channel_ids": channels}).encode("utf-8")


@route("GET", r"^/push/api/channels/(?P<channel_id>[^/]+)/pushes$")
def push_fetch(request, match):
    return 200, "application/json", json.dumps(PUSH_PENDING.pop(match.group("channel_id"), [])).encode("utf-8")


# A signed-in user's device registered for personal push notifications (the app's
# notifications_registration_* strings): POST /notifications/<test|live> {"product", "app_device_id",
# "channel_id", "device_os"} with the header APIKey (stub-notifications-key-<env>) and the user's
# Bearer token keeps the registration for that user; DELETE /notifications/<env>?product=&app_device_id=
# &channel_id=&device_os= drops it, and one made without a channel id (202; 404 when the user has
# neither);
# GET /notifications/<env>/registrations lists them ({user: [registration, ...]}).
NOTIFICATION_REGISTRATIONS = {}


def notifications_caller(request, env):
    if request.headers.get("APIKey") != "stub-notifications-key-" + env:
        return None, (403, "application/json", b'{"error": "wrong API key"}')
    user = onb_user(request)
    if user is None:
        return None, (401, "application/json", b'{"error": "not signed in"}')
    return NOTIFICATION_REGISTRATIONS.setdefault(env, {}).setdefault(user, []), None


@route("POST", r"^/notifications/(?P<env>test|live)$")
def notifications_register(request, match):
    registrations, refused = notifications_caller(request, match.group("env"))
    if refused:
        return refused
    body = json_body(request)
    registrations[:] = [r for r in registrations if r.get("channel_id") != body.get("channel_id")] + [body]
    sys.stderr.write("PUSH registered %s\n" % json.dumps(body, sort_keys=True))
    return 201, "application/json", json.dumps(body).encode("utf-8")


@route("DELETE", r"^/notifications/(?P<env>test|live)$")
def notifications_deregister(request, match):
    registrations, refused = notifications_caller(request, match.group("env"))
    if refused:
        return refused
    query = query_labels(request)
    # a registration made before the device had a channel id is that device's too
    kept = [r for r in registrations if r.get("channel_id") not in (query.get("channel_id"), "")]
    if len(kept) == len(registrations):
        return 404, "application/json", b'{"error": "not registered"}'
    registrations[:] = kept
    sys.stderr.write("PUSH deregistered %s\n" % json.dumps(query, sort_keys=True))
    return 202, "application/json", b"{}"


@route("GET", r"^/notifications/(?P<env>test|live)/registrations$")
def notifications_registrations(request, match):
    return 200, "application/json", json.dumps(NOTIFICATION_REGISTRATIONS.get(match.group("env"), {})).encode("utf-8")
# ---- study guide ----------------------------------------------------------
# The study-guide page asks the content API ("einstein") for {base}/study-guides/{id}?profile=app
# (app.caldaren.LoadStudyGuideJob); each chapter's "recipe" names its pages, served below as HTML.
@route("GET", r"^/einstein/[^/]+/study-guides/(?P<guide>[A-Za-z0-9_-]+)$")
def study_guide(request, match):
    return serve_data_file(os.path.join("study-guides", match.group("guide") + ".json"))


@route("GET", r"^/study-guide-pages/(?P<guide>[A-Za-z0-9_-]+)/(?P<chapter>[a-z]+)/(?P<page>[0-9]+)$")
def study_guide_page(request, match):
    name = "%s-%s-%s.html" % (match.group("guide"), match.group("chapter"), match.group("page"))
    return serve_data_file(os.path.join("study-guides", "pages", name), "text/html; charset=utf-8")


# ---- daily lessons --------------------------------------------------------
# The daily lessons index asks the content API ("einstein") for {base}/taggedcontent/{tagID}, the
# tag of the app config's solmevanDaily (obnovo.ObnoVoIndexViewModel): data.items[] of {id, title,
# attribution (the subject), datePublished, image.recipe}.
@route("GET", r"^/einstein/[^/]+/taggedcontent/(?P<tag>[A-Za-z0-9_-]+)$")
def tagged_content(request, match):
    return serve_data_file(os.path.join("daily", "taggedcontent", match.group("tag") + ".json"))


# A lesson's article, as the lesson article page asks for it: {base}/articles/{id}
# (app.tellenia.ArticleRequest): its headline and grid of blocks, each with its "type".
@route("GET", r"^/einstein/[^/]+/articles/(?P<article>[A-Za-z0-9_-]+)$")
def article(request, match):
    return serve_data_file(os.path.join("daily", "articles", match.group("article") + ".json"))


# A lesson's and an article's pictures, at the size their recipe asks for ($recipe of the image's
# address): plain placeholders, one colour each.
@route("GET", r"^/images/[^/]+/(?P<image>[A-Za-z0-9_-]+)\.png$")
def daily_image(request, match):
    return serve_data_file(os.path.join("daily", "images", match.group("image") + ".png"), "image/png")


# ---- sign-in pages as a browser gets them --------------------------------
# GET /idv5/signin and /idv5/register: the form page that the start command's web-page part loads,
# fills and posts to the same address (POST, in the identity service's section below).
@route("GET", r"^/idv5/(?P<action>signin|register)$")
def identity_form_page(request, match):
    fields = ["username", "password"] + (["displayName"] if match.group("action") == "register" else [])
    inputs = "".join('<input name="%s" placeholder="%s">' % (f, f) for f in fields)
    page = '<!DOCTYPE html><html><body><form method="post">%s<button>%s</button></form></body></html>' % (
        inputs, "Sign in" if match.group("action") == "signin" else "Register")
    return 200, "text/html; charset=utf-8", page.encode("utf-8")


# ---- framework pages -----------------------------------------------------
# Pages of the framework's kinds, whose records carry their address as service id
# (app.services.PageUrlServiceLocator): a card stream ({"items": [containers]}), a horizontal
# pager ({"pages": [records]}), a manage list ({"categories": [...]}); a promo's long article is
# <maf_pages_endpoint><curie>. Their pictures are plain placeholders.
@route("GET", r"^/pages/(?P<page>[A-Za-z0-9_-]+)$")
def framework_page(request, match):
    html = os.path.join("pages", match.group("page") + ".html")
    if os.path.exists(data_file(html)):
        # a plain web page (the dashboard banner's), where no framework page of that name is
        return serve_data_file(html, "text/html; charset=utf-8")
    return serve_data_file(os.path.join("pages", match.group("page") + ".json"))


@route("GET", r"^/pages/images/(?P<image>[A-Za-z0-9_-]+)\.png$")
def framework_page_image(request, match):
    return serve_data_file(os.path.join("pages", "images", match.group("image") + ".png"), "image/png")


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
# The user services know an access token issued here as its account until it expires (an
# account's tokenLifetimeSeconds, else two hours), then answer 401.
# The ID token is a JWT whose payload carries {"userAttributes": {dn, ab, ps, ep, tkn-exp, ...}};
# its analytics pseudonym (sy, the trackers' hashed user id) is hid-<name before the @>.
IDENTITY = {"codes": {}, "refresh": {}, "users": {}, "access": {}}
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
                  "sy": user.get("analyticsPseudonym", "hid-" + username.split("@")[0]), "tkn-exp": int(time.time()) + lifetime}
    payload = json.dumps({"sub": username, "exp": attributes["tkn-exp"], "userAttributes": attributes})
    # the app reads the payload with the standard Base64 alphabet: pad the JSON until it has no
    # character where the two alphabets differ
    while "-" in b64url(payload.encode()) or "_" in b64url(payload.encode()):
        payload += " "
    id_token = ".".join([b64url(b'{"alg":"none","typ":"JWT"}'), b64url(payload.encode()), "stub"])
    access, refresh = "at-" + uuid.uuid4().hex, "rt-" + uuid.uuid4().hex
    IDENTITY["refresh"][refresh] = username
    IDENTITY["access"][access] = (username, time.time() + lifetime)
    return {"access_token": access, "id_token": id_token, "refresh_token": refresh,
            "token_type": "Bearer", "expires_in": lifetime}


def identity_access_user(token, otherwise):
    """The account an access token of this service was issued to, None once the token has expired
    (the services then answer 401); a token it never issued stands for `otherwise`."""
    username, expires = IDENTITY["access"].get(token, (otherwise, None))
    return username if expires is None or time.time() < expires else None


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



# ---- account linking: the identity service's token exchange for a partner's code ----------
# The account-linking screen asks for an authorisation code for the partner (client_id,
# redirect_uri) in exchange for the signed-in user's access token (subject_token); the partner
# would redeem it. Codes are kept in memory with the user, client and redirect URI they were issued for.
PARTNER_CODES = {}
TOKEN_EXCHANGE = "urn:ietf:params:oauth:grant-type:token-exchange"


@route("POST", r"^/idv5/authcode$")
def identity_partner_code(request, match):
    form = {k: v[0] for k, v in parse_qs((request.request_body or b"").decode("utf-8")).items()}
    if form.get("grant_type") != TOKEN_EXCHANGE or form.get("requested_token_type") != "code":
        return json_reply(400, {"error": "unsupported_grant_type"})
    if not form.get("client_id") or not form.get("redirect_uri"):
        return json_reply(400, {"error": "invalid_request"})
    subject = form.get("subject_token", "")
    if subject in ("", "null"):
        return json_reply(401, {"error": "invalid_grant"})
    code = "link-" + uuid.uuid4().hex
    PARTNER_CODES[code] = (subject, form["client_id"], form["redirect_uri"])
    print("ACCOUNT-LINK code for %s to %s" % (form["client_id"], form["redirect_uri"]), flush=True)
    return json_reply(200, {"access_token": code, "issued_token_type": "urn:ietf:params:oauth:token-type:code",
                            "token_type": "N_A"})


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
    return identity_access_user(token, token)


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


# ---- home: the user's saved items (personalisation service "newton", your/content) ------------
# A deck or study guide the user favourited on the activity service (the learning-content section
# below keeps the favourites per user) is a saved item: its title from data/home/items.json, else
# the one the favourite carries, and the programme of study (its metaData.posId) from the
# onboarding data. Same path as the app requests it.
def home_data(name):
    try:
        with open(data_file(os.path.join("home", name)), "rb") as f:
            return json.loads(f.read().decode("utf-8"))
    except (FileNotFoundError, ValueError):
        return {}


@route("GET", r"^/newton/(?:test|live)/your/content$")
def home_your_content(request, match):
    user = activity_user(request)
    if user is None:
        return json_answer(401, {"error": "not signed in"})
    items = home_data("items.json")
    programmes = {p["id"]: p for p in onb_data("programmes-of-study.json")}
    kinds = {"bitedeck": "deck", "bitestudyguide": "study-guide"}
    with ACTIVITY_LOCK:
        saved = sorted(FAVOURITES.get(user, {}).values(), key=lambda item: item["created"], reverse=True)
    content = []
    for favourite in saved:
        item_id = favourite["resourceId"].rsplit(":", 1)[-1]
        pos_id = favourite["metaData"].get("posId") or ""
        content.append({
            "id": item_id, "label": items.get(item_id, {}).get("label") or favourite["label"] or item_id,
            "type": kinds.get(favourite["resourceType"], favourite["resourceType"]),
            "created": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(favourite["created"] / 1000)),
            "programmeOfStudy": {"id": pos_id, "label": programmes.get(pos_id, {}).get("label", "")},
        })
    return json_answer(200, {"data": content})


# ---- media ------------------------------------------------------------------
# Media selector: GET /mediaselector/6/select/<path>/vpid/<id>[/...] answers a media id of
# data/media/items.json with the selector's JSON (media[] with their connection[] in priority
# order, as app.support.PackageUtilsKt.parseMediaSelectorResponse reads it); each connection points
# at /media/files/<supplier>/<id>.wav on this server. An unknown id gets the selector's error, 404
# {"result": "selectionunavailable"}. A supplier named in the data's "down" list answers 503, so a
# player fails over to the next connection.
# The file is a tone made for the purpose: a mono 16-bit WAV of the item's seconds and frequency.
# An item with "captions" (its lines) also has a captions media, whose connections point at
# /media/files/<supplier>/<id>.ttml: a TTML document with one paragraph a line, spread evenly over
# the item's seconds.
# Player statistics: the player requests each statistic as a GET URL under /media/stats/ (a
# heartbeat is hb/av/..., a play intent p/av/..., a play success ps/av/..., a seek, end (or stop),
# error, buffering or periodic position seek/av/..., end/av/..., error/av/..., buffering/av/...,
# periodic/av/...); each path is kept, in
# order, for GET /media/stats (a JSON list).
MEDIA_STATS = []


def media_items():
    with open(data_file("media/items.json"), encoding="utf-8") as f:
        return json.load(f)


@route("GET", r"^/mediaselector/6/select/.*?/vpid/(?P<vpid>[^/]+)(?:/.*)?$")
def media_select(request, match):
    items = media_items()
    item = items["items"].get(match.group("vpid"))
    if item is None:
        return 404, "application/json", json.dumps({"result": "selectionunavailable"}).encode("utf-8")
    base = "http://%s:%d" % (HOST, request.server.server_address[1])
    connections = [{"protocol": "http", "priority": str(n + 1), "supplier": supplier,
                    "transferFormat": "plain", "href": "%s/media/files/%s/%s.wav" % (base, supplier, match.group("vpid"))}
                   for n, supplier in enumerate(items["suppliers"])]
    media = [{"kind": item["kind"], "type": "audio/wav", "bitrate": "705", "encoding": "pcm",
              "service": "stub", "connection": connections}]
    if item.get("captions"):
        media.append({"kind": "captions", "type": "application/ttml+xml", "service": "stub",
                      "connection": [dict(c, href=c["href"][:-len(".wav")] + ".ttml") for c in connections]})
    return 200, "application/json", json.dumps({"media": media}).encode("utf-8")


@route("GET", r"^/media/files/(?P<supplier>[^/]+)/(?P<vpid>[^/]+)\.ttml$")
def media_captions(request, match):
    from xml.sax.saxutils import escape
    items = media_items()
    item = items["items"].get(match.group("vpid"))
    if item is None or not item.get("captions") or match.group("supplier") in items.get("down", []):
        return not_found()
    lines = item["captions"]
    step = item["seconds"] / len(lines)
    body = "".join('<p begin="%.1fs" end="%.1fs">%s</p>' % (n * step, (n + 1) * step, escape(line))
                   for n, line in enumerate(lines))
    ttml = '<?xml version="1.0" encoding="UTF-8"?><tt xmlns="http://www.w3.org/ns/ttml"><body><div>%s</div></body></tt>' % body
    return 200, "application/ttml+xml", ttml.encode("utf-8")


@route("GET", r"^/media/files/(?P<supplier>[^/]+)/(?P<vpid>[^/]+)\.wav$")
def media_file(request, match):
    import math
    import struct
    items = media_items()
    item = items["items"].get(match.group("vpid"))
    if item is None:
        return not_found()
    if match.group("supplier") in items.get("down", []):
        return 503, "text/plain", b"supplier down"
    rate = 8000
    samples = [int(12000 * math.sin(2 * math.pi * item["frequency"] * n / rate)) for n in range(rate * item["seconds"])]
    pcm = struct.pack("<%dh" % len(samples), *samples)
    header = struct.pack("<4sI4s4sIHHIIHH4sI", b"RIFF", 36 + len(pcm), b"WAVE", b"fmt ", 16, 1, 1, rate,
                         rate * 2, 2, 16, b"data", len(pcm))
    return 200, "audio/wav", header + pcm


@route("GET", r"^/media/stats/(?P<stat>.+)$")
def media_stat(request, match):
    MEDIA_STATS.append(match.group("stat"))
    sys.stderr.write("MEDIASTATS %s\n" % match.group("stat"))
    return 200, "application/json", b"{}"


@route("GET", r"^/media/stats$")
def media_stats(request, match):
    return 200, "application/json", json.dumps(MEDIA_STATS).encode("utf-8")



# ---- MP4 clips ------------------------
# GET /media/clips/<name>.mp4: a clip of data/media/clips.json (its seconds), made for the purpose:
# an MP4 of its file-type box and a movie box with the movie header (timescale 1000, the length)
# and no tracks; the player's decoder stand-in reads only the length.
@route("GET", r"^/media/clips/(?P<name>[A-Za-z0-9_-]+)\.mp4$")
def media_clip(request, match):
    import struct
    with open(data_file("media/clips.json"), encoding="utf-8") as f:
        seconds = json.load(f).get(match.group("name"))
    if seconds is None:
        return not_found()

    def box(kind, body):
        return struct.pack(">I4s", 8 + len(body), kind) + body
    mvhd = struct.pack(">I4I", 0, 0, 0, 1000, seconds * 1000) + struct.pack(">IH10x9I24xI", 0x10000, 0x100,
        0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000, 2)
    return 200, "video/mp4", box(b"ftyp", b"isom" + struct.pack(">I", 512) + b"isommp41") + box(b"moov", box(b"mvhd", mvhd))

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
    parser.add_argument("--data-dir", default=os.environ.get("STUB_DATA_DIR", DEFAULT_DATA_DIR),
                        help="folder of the data files (default: stubs/data)")
    parser.add_argument("--tls-port", type=int, default=os.environ.get("STUB_TLS_PORT"),
                        help="port of the same services over https (default: $STUB_TLS_PORT, else the port + 1, any free one with --port 0)")
    args = parser.parse_args(argv)
    if args.tls_port is None:
        args.tls_port = args.port + 1 if args.port else 0
    StubHandler.data_dir = os.path.abspath(args.data_dir)
    server = ThreadingHTTPServer((HOST, args.port), StubHandler)
    server.daemon_threads = True
    # The same services over https, for the app's signed-in client, which sends only to https
    # addresses: a certificate for 127.0.0.1 from stubs/tls/, which the test JVM trusts
    # (stubs/tls/truststore.p12, given to surefire).
    tls_server = ThreadingHTTPServer((HOST, args.tls_port), StubHandler)
    tls_server.daemon_threads = True
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(TLS_DIR, "cert.pem"), os.path.join(TLS_DIR, "key.pem"))
    tls_server.socket = context.wrap_socket(tls_server.socket, server_side=True)
    threading.Thread(target=tls_server.serve_forever, daemon=True).start()
    print("stub server listening on http://%s:%d" % (HOST, server.server_address[1]), flush=True)
    print("stub server listening on https://%s:%d" % (HOST, tls_server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        tls_server.server_close()


if __name__ == "__main__":
    main()
