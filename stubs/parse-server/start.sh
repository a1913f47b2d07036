#!/usr/bin/env bash
# Starts the stand-in backend (see server.js): a throw-away PostgreSQL cluster on 127.0.0.1:55432
# and parse-server on http://127.0.0.1:1337/1 and, as api.parse.com, on https://127.0.0.1:443/1.
# Given a command, runs it and then stops the server again, exiting with the command's status.
# A server that already answers is used as it is and left running. Run as root; stop with stop.sh.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
PGBIN=/usr/lib/postgresql/15/bin
PGDIR=$HERE/pgdata
PGPORT=55432
started=0
if ! curl -fs http://127.0.0.1:1337/1/health >/dev/null 2>&1; then
  [ -x $PGBIN/initdb ] || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null; }
  [ -d "$HERE/node_modules/parse-server" ] || (cd "$HERE" && npm ci --no-audit --no-fund)
  "$HERE/stop.sh"
  mkdir -p "$PGDIR" && chown postgres:postgres "$PGDIR"
  runuser -u postgres -- $PGBIN/initdb -D "$PGDIR" -U postgres -A trust -E UTF8 --no-sync >/dev/null
  runuser -u postgres -- $PGBIN/pg_ctl -D "$PGDIR" -l "$PGDIR/server.log" -w \
    -o "-p $PGPORT -k $PGDIR -c listen_addresses=127.0.0.1 -c fsync=off" start >/dev/null
  createdb -h 127.0.0.1 -p $PGPORT -U postgres parse
  # the certificate of api.parse.com, and the trust store and hosts file the test JVM is given
  if [ ! -f "$HERE/tls/trust.p12" ]; then
    mkdir -p "$HERE/tls"
    (cd "$HERE/tls" \
      && keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.parse.com \
           -ext SAN=dns:api.parse.com -keystore api.parse.com.p12 -storetype PKCS12 -storepass changeit -keypass changeit \
      && keytool -exportcert -alias api -keystore api.parse.com.p12 -storepass changeit -rfc -file api.parse.com.crt \
      && keytool -importcert -noprompt -alias api -file api.parse.com.crt -keystore trust.p12 -storetype PKCS12 -storepass changeit \
      && printf '127.0.0.1 api.parse.com\n127.0.0.1 localhost\n' > hosts) >/dev/null 2>&1
  fi
  (cd "$HERE" && HTTPS_PORT=443 exec nohup node server.js > parse-server.log 2>&1 < /dev/null) &
  echo $! > "$HERE/parse-server.pid"
  for i in $(seq 1 240); do
    curl -fs http://127.0.0.1:1337/1/health >/dev/null 2>&1 && break
    kill -0 "$(cat "$HERE/parse-server.pid")" 2>/dev/null || { echo "parse-server died"; tail -40 "$HERE/parse-server.log"; exit 1; }
    sleep 0.25
  done
  curl -fs http://127.0.0.1:1337/1/health >/dev/null || { echo "parse-server not answering"; exit 1; }
  # ParseConfig: the admins' usernames
  curl -fs -X PUT -H "X-Parse-Application-Id: $(node -p "require('$HERE/config.json').appId")" \
    -H "X-Parse-Master-Key: $(node -p "require('$HERE/config.json').masterKey")" -H 'Content-Type: application/json' \
    -d '{"params":{"admins":["+15550000001"]}}' http://127.0.0.1:1337/1/config >/dev/null
  started=1
  echo "parse-server up (pid $(cat "$HERE/parse-server.pid"))"
fi
if [ $# -gt 0 ]; then
  set +e
  "$@"
  status=$?
  [ $started = 0 ] || "$HERE/stop.sh"
  exit $status
fi
