#!/usr/bin/env bash
# Starts the backend replacement (stubs/server) in the background: fresh key store + trust store, compile, run, wait for both ports.
# Settings: STANDIN_DIR (default <repo>/.standin), STANDIN_IP (default 127.0.0.1), STANDIN_HTTP_PORT / STANDIN_HTTPS_PORT
# (default 80 / 443), STANDIN_DATA (default stubs/server/sample-data.json). With another IP it also writes $STANDIN_DIR/hosts.
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${STANDIN_DIR:-$HERE/../../.standin}
IP=${STANDIN_IP:-127.0.0.1}
HTTP_PORT=${STANDIN_HTTP_PORT:-80}
HTTPS_PORT=${STANDIN_HTTPS_PORT:-443}
DATA=${STANDIN_DATA:-$HERE/sample-data.json}
PASS=changeit
mkdir -p "$DIR"
DIR=$(cd "$DIR" && pwd)
if [ -f "$DIR/server.pid" ] && kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null; then
  echo "backend replacement already running (pid $(cat "$DIR/server.pid"))"; exit 0
fi
# every host name of the hosts file, plus localhost and the bind address, in the certificate
SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$HERE/hosts")"dns:localhost,ip:127.0.0.1,ip:$IP"
rm -f "$DIR/server.p12" "$DIR/truststore.p12" "$DIR/server.crt"
keytool -genkeypair -keystore "$DIR/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS -alias standin \
  -keyalg RSA -keysize 2048 -validity 30 -dname "CN=www.app.example" -ext "SAN=$SAN" >/dev/null 2>&1
keytool -exportcert -keystore "$DIR/server.p12" -storetype PKCS12 -storepass $PASS -alias standin -rfc -file "$DIR/server.crt" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass $PASS -alias standin \
  -file "$DIR/server.crt" >/dev/null 2>&1
rm -f "$DIR/hosts"
if [ "$IP" != 127.0.0.1 ]; then sed "s/^127\.0\.0\.1\([[:space:]]\)/$IP\1/" "$HERE/hosts" >"$DIR/hosts"; fi
rm -rf "$DIR/classes"
javac -nowarn -encoding UTF-8 -d "$DIR/classes" "$HERE"/*.java
nohup java -cp "$DIR/classes" StandInServer "$IP" "$HTTP_PORT" "$HTTPS_PORT" "$DIR/server.p12" $PASS "$DATA" >"$DIR/server.log" 2>&1 &
echo $! >"$DIR/server.pid"
i=0
until (exec 3<>"/dev/tcp/$IP/$HTTP_PORT") 2>/dev/null && (exec 3<>"/dev/tcp/$IP/$HTTPS_PORT") 2>/dev/null; do
  i=$((i+1))
  if [ $i -ge 150 ] || ! kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null; then
    echo "backend replacement did not start:"; cat "$DIR/server.log"; rm -f "$DIR/server.pid"; exit 1
  fi
  sleep 0.2
done
echo "backend replacement up on $IP:$HTTP_PORT/$HTTPS_PORT (pid $(cat "$DIR/server.pid")), files in $DIR"
