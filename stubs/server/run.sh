#!/usr/bin/env bash
# Part of the stand-in for the app's servers: builds the project and runs stubs/server alone
# (no Android class on its class path).
# Usage: stubs/server/run.sh [port]    (default 8090, the port of src/main/res/values/config.xml;
# BUILD_DIR=<dir> builds into another folder than target)
set -euo pipefail
cd "$(dirname "$0")/../.."
dir="${BUILD_DIR:-target}"
mvn -B -q compile dependency:build-classpath -Dbuild.dir="$dir" -DincludeScope=runtime -Dmdep.outputFile="$dir/classpath.txt"
exec java -cp "$dir/classes:$(cat "$dir/classpath.txt")" stubserver.StubServer "${1:-8090}"
