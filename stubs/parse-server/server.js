// Stand-in backend of the app: parse-server mounted at /1 on http://127.0.0.1:1337 and, with
// HTTPS_PORT, also over HTTPS posing as api.parse.com (self-signed certificate from start.sh), so
// the unchanged SDK, whose server is fixed at https://api.parse.com/1/, reaches it given only JVM
// settings (hosts file and trust store). /gips answers the app's GIF search from ./gips.
const fs = require('fs');
const http = require('http');
const https = require('https');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const config = JSON.parse(fs.readFileSync(path.join(__dirname, 'config.json'), 'utf8'));
const HTTP_PORT = 1337;
const HTTPS_PORT = Number(process.env.HTTPS_PORT || 0);
const GIPS = path.join(__dirname, 'gips');

(async () => {
  const api = new ParseServer({
    ...config,
    cloud: path.join(__dirname, 'cloud/main.js'),
    serverURL: `http://127.0.0.1:${HTTP_PORT}/1`,
    publicServerURL: HTTPS_PORT > 0 ? 'https://api.parse.com/1' : `http://localhost:${HTTP_PORT}/1`,
    filesAdapter: new FSFilesAdapter(),
  });
  await api.start();
  const app = express();
  // parse.com answered a wrong password with "invalid login parameters", the text the app
  // compares; parse-server says "Invalid username/password."
  app.use('/1/login', (req, res, next) => {
    const json = res.json.bind(res);
    res.json = (body) => json(body && body.code === 101 ? { ...body, error: 'invalid login parameters' } : body);
    next();
  });
  app.use('/1', api.app);
  // GIF search: {data: [{name, url}]} for the files whose name contains q
  app.get('/gips', (req, res) => {
    const q = String(req.query.q || '').toLowerCase();
    const base = `${req.protocol}://${req.get('host')}/gips/`;
    const data = fs.readdirSync(GIPS).filter((f) => f.endsWith('.gif') && f.toLowerCase().includes(q))
      .map((f) => ({ name: path.basename(f, '.gif'), url: base + f }));
    res.json({ data });
  });
  app.use('/gips', express.static(GIPS));
  http.createServer(app).listen(HTTP_PORT, '127.0.0.1');
  if (HTTPS_PORT > 0) {
    const pfx = fs.readFileSync(path.join(__dirname, 'tls/api.parse.com.p12'));
    https.createServer({ pfx, passphrase: 'changeit' }, app).listen(HTTPS_PORT, '127.0.0.1');
  }
  console.log(`parse-server on http://127.0.0.1:${HTTP_PORT}/1` + (HTTPS_PORT > 0 ? ` and https://api.parse.com:${HTTPS_PORT}/1` : ''));
})().catch((e) => { console.error(e); process.exit(1); });
