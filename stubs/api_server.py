"""Stand-in for the event platform's API and config server, used by the app's
tests and README. Every answer comes from the data file, re-read per request.

Usage: python3 stubs/api_server.py [DATA_FILE] [PORT]
(defaults: data.json next to this script, port 8080; listens on 127.0.0.1 only)
"""
import json, os, re, secrets, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
PRIVATE_KEYS = ('name', 'oauth_client_id', 'oauth_client_secret', 'flurry_key_android',
                'has_linkedin_integration', 'linkedin_client_id', 'linkedin_client_secret')
EVENT_KEYS = ('id', 'name', 'hashtag')
SYNC_KEYS = ('sections', 'agenda_items', 'attendees', 'tags', 'tags2')
TOKENS = {}  # access token -> app name


def png(w=8, h=8, rgb=(41, 128, 185)):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + bytes(rgb) * w) * h
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


PNG = png()


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, code, body, ctype='application/json'):
        if ctype == 'application/json':
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.dispatch('GET')

    def do_POST(self):
        self.dispatch('POST')

    def dispatch(self, method):
        try:
            with open(DATA, encoding='utf-8') as f:
                text = f.read()
            url = urlsplit(self.path)
            query = {k: v[0] for k, v in parse_qs(url.query).items()}
            length = int(self.headers.get('Content-Length') or 0)
            form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
            code, body = self.route(method, url.path, query, form, text, json.loads(text))
        except Exception as e:
            code, body = 500, {'error': str(e)}
        if code == 200 and isinstance(body, bytes):
            self.send(200, body, 'image/png')
        else:
            self.send(code, body)

    def route(self, method, path, query, form, text, data):
        apps = data['apps']
        not_found = (404, {'error': 'not_found'})
        if method == 'GET' and path == '/api/o/app-private-config':
            for app in apps:
                p = app['private']
                code = query.get('app-container-code')
                if p['name'] == query.get('app-name') or (code and p.get('container_code') == code):
                    return 200, {k: p[k] for k in PRIVATE_KEYS}
            return not_found
        if method == 'GET' and re.fullmatch(r'/img/[\w.-]+\.png', path):
            return (200, PNG) if path + '"' in text else not_found
        if method == 'POST' and path == '/oauth/v2/token':
            for app in apps:
                p = app['private']
                if (form.get('grant_type') == 'client_credentials' and form.get('client_id') == p['oauth_client_id']
                        and form.get('client_secret') == p['oauth_client_secret']):
                    token = secrets.token_hex(16)
                    TOKENS[token] = p['name']
                    return 200, {'access_token': token, 'token_type': 'bearer'}
            return 401, {'error': 'invalid_client'}
        if method != 'POST' or not path.startswith('/api/'):
            return not_found
        auth = self.headers.get('Authorization', '')
        name = TOKENS.get(auth[7:]) if auth.startswith('Bearer ') else None
        app = next((a for a in apps if a['private']['name'] == name), None)
        if app is None:
            return 401, {'error': 'invalid_token'}
        events = {e['id']: e for e in app.get('events', [])}
        parts = path.rstrip('/').split('/')[2:]
        if parts == ['sync', 'app-config']:
            return 200, {'content': dict(app['config'], match_items=app.get('match_items', []))}
        if parts == ['event']:
            return 200, {'content': [{k: e.get(k) for k in EVENT_KEYS} for e in events.values()]}
        if len(parts) == 3 and parts[:2] == ['sync', 'sync'] and parts[2] in events:
            ev = events[parts[2]]
            sync = {k: ev.get(k, []) for k in SYNC_KEYS}
            return 200, {'content': {'data': dict(event={k: ev.get(k) for k in EVENT_KEYS}, **sync)}}
        if len(parts) == 4 and parts[1] == 'gallery' and parts[3] == 'images2' and parts[0] in events:
            ev = events[parts[0]]
            if any(s['id'] == parts[2] and s.get('type') == 'gallery' for s in ev.get('sections', [])):
                images = ev.get('gallery', {}).get(parts[2], [])
                return 200, {'content': images[:int(form.get('per_page', 25))]}
        return not_found


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    print('listening on 127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
