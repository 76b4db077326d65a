#!/usr/bin/env bash
# The program's start on its host: runs stubs/server alone on the port of the app's settings, then
# launches WelcomeActivity under Robolectric and follows it into MainActivity and its current tab,
# printing each screen's visible text and writing its picture to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" stubserver.StubServer 8090 > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do
  grep -q "serving on" target/stub-server.log && break
  sleep 0.2
done
mvn -B -q surefire:test -Dtest=StartOnHost
echo "stubs/server's log: target/stub-server.log"
