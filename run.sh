#!/usr/bin/env bash
# Starts the app in its host, Robolectric, with the stand-in servers on 127.0.0.1, and reads user
# actions, one a line, from FILE or standard input (see README). The cloud stand-in's seed data comes
# from $SEED (default src/test/resources/seed.json).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/run-classpath.txt -Dmdep.includeScope=test </dev/null
# Native graphics (AppRun) decodes image files through libcore, which reaches into java.io's FileDescriptor.
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Djava.security.manager=allow -Drun.actions="${1:--}" \
    -Drun.seed="${SEED:-src/test/resources/seed.json}" \
    -cp "target/test-classes:target/classes:$(cat target/run-classpath.txt)" \
    org.junit.runner.JUnitCore com.melvitro.myfamily.AppRun
