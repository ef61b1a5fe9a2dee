#!/usr/bin/env bash
# Starts the backend stand-in on its own (https://127.0.0.1:443/wbs/): makes the certificate, compiles
# src/ with javac and runs stubserver.StubServer. Everything it makes goes to stubs/server/target/.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
cd "$HERE/../.."                       # the project root: settings paths are relative to it
OUT=stubs/server/target
JBIN=${JAVA_HOME:+$JAVA_HOME/bin/}

bash "$HERE/make-cert.sh" "$OUT"
rm -rf "$OUT/classes"
mkdir -p "$OUT/classes"
"${JBIN}javac" -d "$OUT/classes" stubs/server/src/stubserver/*.java
echo "stub server log: $PWD/$OUT/server.log"
exec "${JBIN}java" -cp "$OUT/classes" \
    -Dstubserver.settings=stubs/server/settings.properties \
    -Dstubserver.keystore="$OUT/server.p12" \
    -Dstubserver.log="$OUT/server.log" \
    stubserver.StubServer
