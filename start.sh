#!/usr/bin/env bash
# Starts the app the way its host does, under Robolectric (src/test/java/.../start/AppStart.java):
# BaseApp and the launcher activity, the splash with its privacy step, then MainActivity's home
# screen. Prints what each screen shows; pictures go to target/start/.
set -e
cd "$(dirname "$0")"
# The servers the app talks to start here first (issue 8: bash stubs/server/start.sh).
mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
ls target/start
