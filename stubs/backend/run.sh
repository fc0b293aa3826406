#!/bin/sh
# Starts the stand-in for the app's own backend (the real service is not served here) on
# http://localhost:${1:-8089} (/v1, /v2, /sqs/... and /mixpanel/...). Compiles stubs/backend into a temporary
# directory with the Gson 2.8.9 jar of the local Maven repository; needs only a JDK.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
GSON=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar}
OUT=$(mktemp -d)
javac -nowarn -encoding UTF-8 -cp "$GSON" -d "$OUT" "$HERE"/src/main/java/com/obbevio/stubs/backend/*.java
exec java -cp "$OUT:$HERE/src/main/resources:$GSON" com.obbevio.stubs.backend.BackendServer "${1:-8089}"
