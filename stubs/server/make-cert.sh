#!/usr/bin/env bash
# Makes the backend stand-in's TLS files in DIR (never committed), unless DIR/server.p12 exists:
#   DIR/server.p12      self-signed RSA key pair (alias stub, PKCS12, password changeit) for every name in
#                       ./hosts plus ip:127.0.0.1
#   DIR/server.crt      that certificate (PEM, e.g. for curl --cacert)
#   DIR/truststore.p12  the JDK's cacerts entries plus that certificate (password changeit), for
#                       -Djavax.net.ssl.trustStore in the JVM that runs the app
# Usage: make-cert.sh DIR
set -euo pipefail
DIR=${1:?usage: make-cert.sh DIR}
HERE=$(cd "$(dirname "$0")" && pwd)
[ -f "$DIR/server.p12" ] && exit 0

if [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then
    JHOME=$JAVA_HOME
else
    JHOME=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
fi
KEYTOOL=$JHOME/bin/keytool
CACERTS=$JHOME/lib/security/cacerts

SAN=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$HERE/hosts")ip:127.0.0.1
mkdir -p "$DIR"
TMP=$(mktemp -d "$DIR/cert.XXXXXX")
trap 'rm -rf "$TMP"' EXIT

"$KEYTOOL" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.service.example, O=TipTok backend stand-in" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$TMP/server.p12" -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias stub -keystore "$TMP/server.p12" -storepass changeit -file "$TMP/server.crt"
"$KEYTOOL" -importkeystore -noprompt -srckeystore "$CACERTS" -srcstorepass changeit \
    -destkeystore "$TMP/truststore.p12" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
"$KEYTOOL" -importcert -noprompt -alias stub -file "$TMP/server.crt" \
    -keystore "$TMP/truststore.p12" -storetype PKCS12 -storepass changeit

# server.p12 last: it marks the set as complete
mv "$TMP/server.crt" "$DIR/server.crt"
mv "$TMP/truststore.p12" "$DIR/truststore.p12"
mv "$TMP/server.p12" "$DIR/server.p12"
echo "made $DIR/server.p12 and $DIR/truststore.p12 (SAN $SAN)"
