#!/usr/bin/env python3
"""Stand-in for the SDK's ad server (and the catalogue's server): a plain local HTTP server.

It answers the SDK's requests in the form the SDK's own parser reads, serves a gzip template holding
WEB_KEY and a small plain image, and records every request it receives (GET /_records lists them):
the SDK's debug events (GET /ad/debug) and tracking URLs (GET /track/<kind>), its sdk_init event
(POST /ad/events) and its session report (POST /ad/session).
It is not the real ad server: it has no auction, targeting or accounts, only the places and offline
creatives named in stubs/ads.json.

    python3 stubs/server.py [port]        (default port 8765, on 127.0.0.1)
"""
import gzip
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
WWW = os.path.join(HERE, "www")
with open(os.path.join(HERE, "ads.json")) as f:
    ADS = json.load(f)

records = []
records_lock = threading.Lock()


def ad_answer(base, creative_id, campaign_id, template_id, request_id):
    """One creative, with its template, resource and tracking URLs."""
    image = os.path.join(WWW, "creative.png")
    track = base + "/track/%s?creative=" + creative_id
    return {
        "valid": True,
        "stop": False,
        "requestId": request_id,
        "creativeId": creative_id,
        "campaign": {"id": campaign_id},
        "template": {"id": template_id, "name": template_id, "url": base + "/template/" + template_id + ".gz",
                     "size": len(template_bytes())},
        "resource": {"id": creative_id, "url": base + "/resource/" + creative_id + ".png",
                     "size": os.path.getsize(image)},
        "video": "",
        "picture": "creative.png",
        "ignoreTemplateCache": False,
        "creativeSettings": {"creativeId": creative_id},
        "templateSettings": {"templateId": template_id},
        "urls": {kind: track % kind for kind in ("load", "display", "click", "close", "impression")}
                | {"event": track % "event" + "&event=__EVENT__&extra=__EXTRA__&origin=__ORIGIN__"},
    }


def template_bytes():
    with open(os.path.join(WWW, "template.html"), "rb") as f:
        return gzip.compress(f.read())


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("stub: " + fmt % args + "\n")

    def record(self, body=b""):
        parts = urlsplit(self.path)
        entry = {"method": self.command, "path": parts.path,
                 "query": {k: v[0] if len(v) == 1 else v for k, v in parse_qs(parts.query).items()}}
        if body:
            entry["body"] = body.decode("utf-8", "replace")
        with records_lock:
            records.append(entry)
        return parts.path, entry["query"]

    def send(self, code, body=b"", content_type="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, value):
        self.send(200, json.dumps(value).encode())

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        self.record(body)
        self.send_json({"ok": True})

    def do_GET(self):
        path = urlsplit(self.path).path
        if path == "/_records":
            with records_lock:
                return self.send_json(records)
        path, query = self.record()
        base = "http://" + self.headers.get("Host", "127.0.0.1")
        request_id = "req-%d" % len(records)
        if path == "/ad/offline":
            excluded = set(filter(None, str(query.get("excludeIds", "")).split(",")))
            ids = [i for i in ADS["offline"].get(query.get("offline_type", ""), []) if i not in excluded]
            if not ids:
                return self.send_json({"valid": False, "requestId": request_id})
            return self.send_json(ad_answer(base, ids[0], "offline", "offline-basic", request_id))
        if path == "/ad":
            place = ADS["places"].get(query.get("place", ""))
            if place is None:
                return self.send_json({"valid": False, "requestId": request_id})
            return self.send_json(ad_answer(base, place["creativeId"], place["campaignId"], place["templateId"],
                                            request_id))
        if path.startswith("/template/"):
            return self.send(200, template_bytes(), "application/gzip")
        if path.startswith("/resource/"):
            with open(os.path.join(WWW, "creative.png"), "rb") as f:
                return self.send(200, f.read(), "image/png")
        if path.startswith("/www/"):
            name = os.path.basename(path)
            file = os.path.join(WWW, name)
            if os.path.isfile(file):
                with open(file, "rb") as f:
                    return self.send(200, f.read(), "application/json" if name.endswith(".json") else "text/html")
            return self.send(404, b"{}")
        # Tracking, debug and event URLs: recorded above, answered empty.
        self.send(200, b"", "text/plain")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub ad server on http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
