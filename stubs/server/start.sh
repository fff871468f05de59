#!/usr/bin/env bash
# Starts the server replacement (LocalServers.java beside this script) in the background on
# 127.0.0.1:443 and waits until it listens; binding port 443 needs root. Before that it makes, under
# target/server/, what a run needs to reach it: the server's key store (a certificate for the hosts
# below), a trust store holding that certificate, and a hosts file mapping the hosts to 127.0.0.1.
#   bash stubs/server/start.sh [data folder]   start (default data folder: target/server/data);
#                                              prints "started <pid>" or "running <pid>"
#   bash stubs/server/start.sh prepare         only make the stores and the hosts file
#   bash stubs/server/start.sh stop            end the server this script started
set -e
cd "$(dirname "$0")/../.."
T=target/server
PASS=changeit
HOSTS="config-cn.example config-global.example retouch-assets.example storage.example upload-host.example account.example"
mkdir -p $T
if [ ! -f $T/trust.p12 ]; then
  rm -f $T/server.p12
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=retouch-local \
    -ext "SAN=dns:${HOSTS// /,dns:}" -storetype PKCS12 -keystore $T/server.p12 -storepass $PASS -keypass $PASS
  keytool -exportcert -rfc -alias server -keystore $T/server.p12 -storepass $PASS -file $T/server.pem
  keytool -importcert -noprompt -alias server -file $T/server.pem -storetype PKCS12 -keystore $T/trust.p12 -storepass $PASS
fi
echo "127.0.0.1 localhost $HOSTS" > $T/hosts
case "$1" in
  prepare) exit 0 ;;
  stop) [ -f $T/pid ] && kill "$(cat $T/pid)" 2>/dev/null || true; rm -f $T/pid; exit 0 ;;
esac
if [ -f $T/pid ] && kill -0 "$(cat $T/pid)" 2>/dev/null; then echo "running $(cat $T/pid)"; exit 0; fi
nohup java stubs/server/LocalServers.java "${1:-$T/data}" $T/server.p12 $PASS > $T/server.log 2>&1 < /dev/null &
echo $! > $T/pid
for _ in $(seq 150); do
  grep -q '^ready' $T/server.log && { echo "started $(cat $T/pid)"; exit 0; }
  kill -0 "$(cat $T/pid)" 2>/dev/null || break
  sleep 0.2
done
cat $T/server.log >&2
kill "$(cat $T/pid)" 2>/dev/null || true
rm -f $T/pid
exit 1
