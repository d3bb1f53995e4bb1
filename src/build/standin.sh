#!/bin/sh
# usage: standin.sh <basedir> <state dir> <loopback address> <class path>
# Starts the stand-in server (stubs/java/stubserver) on <address>:443 with a self-signed
# certificate for the app's hosts, and writes the hosts file and trust store that the tests'
# JVM is pointed at (surefire's argLine). Its log is <state dir>/server.log.
set -eu
BASE=$1; D=$2; IP=$3; CP=$4
HOSTS="api.shop.example api.mall.example api.community.example api.clinic.example api.backend.example api.app.example api.shop-app.example"
mkdir -p "$D"
if [ ! -f "$D/keystore.p12" ]; then
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${SAN%,}" -storetype PKCS12 -keystore "$D/keystore.p12" -storepass standin -keypass standin >/dev/null 2>&1
fi
: > "$D/hosts"
for h in $HOSTS; do echo "$IP $h" >> "$D/hosts"; done
exec java -cp "$CP" -Dstandin.ip="$IP" -Dstandin.keystore="$D/keystore.p12" -Dstandin.data="$BASE/stubs/data" \
  stubserver.StandInServer > "$D/server.log" 2>&1
