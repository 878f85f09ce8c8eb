#!/usr/bin/env bash
# Builds the mod with its stand-ins and starts the example host in the current folder
# (config/ and logs/ are made there). See README.md for the lines it reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
export JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)
mvn -B -q -f "$root/pom.xml" -DskipTests package dependency:build-classpath -Dmdep.outputFile="$root/target/classpath.txt" >&2
exec "$JAVA_HOME/bin/java" -XX:+EnableDynamicAgentLoading -Dpmwuradar.mixin.debug=true \
    -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" examplehost.Main
