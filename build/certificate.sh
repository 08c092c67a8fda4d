#!/bin/sh
# Run by Maven (generate-test-resources) from the project root: makes the throwaway self-signed
# certificate of the news sites' stand-in (stubs/server) for its https site, and a trust store
# holding it for the app's JVM.
set -e
cd target
[ -f sites-trust.p12 ] && exit 0
keytool -genkeypair -keystore sites.p12 -storetype PKCS12 -storepass sites-pass -alias sites \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=lovematters.co.ke -ext SAN=dns:lovematters.co.ke
keytool -exportcert -keystore sites.p12 -storetype PKCS12 -storepass sites-pass -alias sites -file sites.cer
keytool -importcert -noprompt -keystore sites-trust.p12 -storetype PKCS12 -storepass sites-pass -alias sites -file sites.cer
