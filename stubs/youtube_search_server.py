#!/usr/bin/env python3
"""Stand-in for the YouTube Data API search endpoint (GET /youtube/v3/search), which can't be had here.

It answers the request that GetVideo sends by searching its own catalogue (youtube_catalogue.json):
a video matches when each word of q stands in its title, ignoring case; order=viewCount, rating or
date sorts the matches, highest or newest first; maxResults and pageToken cut them into pages. The
thumbnails it names are served by itself. Start: python3 stubs/youtube_search_server.py [--port N]
(0 picks a free port); it prints its search URL and serves on 127.0.0.1 until stopped.
"""
import argparse, json, os, re
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOGUE = json.load(open(os.path.join(HERE, "youtube_catalogue.json")))
SORT_KEYS = {"viewCount": "viewCount", "rating": "rating", "date": "publishedAt"}


def words(text):
    return re.findall(r"[\w+#]+", text.lower())


def search(query, order, max_results, page_token):
    wanted = words(query)
    found = [v for v in CATALOGUE if all(w in words(v["title"]) for w in wanted)]
    if order in SORT_KEYS:
        found.sort(key=lambda v: v[SORT_KEYS[order]], reverse=True)
    start = int(page_token) if page_token.isdigit() else 0
    return found, found[start:start + max_results], start + max_results


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/thumbnail/"):
            with open(os.path.join(HERE, "thumbnail.png"), "rb") as f:
                return self.answer(200, f.read(), "image/png")
        if url.path != "/youtube/v3/search":
            return self.answer(404, b'{"error": "not found"}')
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        max_results = int(args.get("maxResults", "5"))
        found, page, end = search(args.get("q", ""), args.get("order", "relevance"), max_results,
                                  args.get("pageToken", ""))
        base = "http://%s/thumbnail/" % self.headers.get("Host", "127.0.0.1")
        body = {"kind": "youtube#searchListResponse",
                "pageInfo": {"totalResults": len(found), "resultsPerPage": max_results},
                "items": [{"kind": "youtube#searchResult",
                           "id": {"kind": "youtube#video", "videoId": v["videoId"]},
                           "snippet": {"publishedAt": v["publishedAt"], "title": v["title"],
                                       "thumbnails": {size: {"url": base + v["videoId"] + "/" + size + ".png"}
                                                      for size in ("default", "medium", "high")}}}
                          for v in page]}
        if end < len(found):
            body["nextPageToken"] = str(end)
        self.answer(200, json.dumps(body).encode())

    def answer(self, status, data, kind="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8801)
    server = HTTPServer(("127.0.0.1", parser.parse_args().port), Handler)
    print("http://127.0.0.1:%d/youtube/v3/search" % server.server_port, flush=True)
    server.serve_forever()
