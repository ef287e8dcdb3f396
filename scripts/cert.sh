#!/bin/bash
# Makes the backend stand-in's local TLS key (backend.p12) and the trust store the runs use (trust.p12) in the build dir.
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
[ -f $t/trust.p12 ] && exit 0
mkdir -p $t
hosts="tn.api.portal.example th.api.portal.example service.api.mall.example basic.api.mall.example tp.api.mall.example api.app.mall.example config.app.example config.example res.example res.files.example res.shop.example res.cdn.example res.app.example mpa.example mpa.shop.example"
san=$(for h in $hosts; do printf 'dns:%s,' $h; done)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -dname CN=backend.stand-in -ext "SAN=${san%,}" -validity 3650 \
  -keystore $t/backend.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore $t/backend.p12 -storetype PKCS12 -storepass changeit -file $t/backend.crt
keytool -importcert -noprompt -alias backend -file $t/backend.crt -keystore $t/trust.p12 -storetype PKCS12 -storepass changeit
