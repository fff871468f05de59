#!/usr/bin/env bash
# Starts the app the way its host does, under Robolectric (src/test/java/.../start/AppStart.java):
# BaseApp and the launcher activity, the splash with its privacy step, then MainActivity's home
# screen. Prints what each screen shows; pictures go to target/start/.
set -e
cd "$(dirname "$0")"
# The servers the app talks to start first (stubs/server/start.sh); one started here ends with the
# run, after printing what the app asked of it (the remote config and the AI-object config at start).
case "$(bash stubs/server/start.sh)" in
  started*) trap 'echo "== requests the server replacement answered:"; tail -n +2 target/server/server.log; bash stubs/server/start.sh stop' EXIT ;;
esac
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
ls target/start
