#!/bin/bash
# Starts the program as its users run it: the broker, then Tomcat (the RMS's host) with the RMS and
# transport stand-ins and the plugin deployed from the built war. Type transport requests on stdin.
set -e
cd "$(dirname "$0")/.."
bash scripts/broker.sh
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
exec java --add-opens=java.base/java.lang=ALL-UNNAMED --add-opens=java.base/java.io=ALL-UNNAMED --add-opens=java.rmi/sun.rmi.transport=ALL-UNNAMED -cp "target/test-classes:$(cat target/classpath.txt)" standin.Launcher
