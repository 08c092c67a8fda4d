#!/bin/sh
# Run by Maven (generate-sources) from the project root, after copy-dependencies put the support
# library's AARs in target/aar/main and Robolectric's in target/aar/test: unpacks each AAR, puts the
# support library's classes into target/classes (surefire takes the test AARs' classes.jar as they
# are), and makes R for the app and every library with aapt.
set -e
t=$(pwd)/target
mkdir -p "$t/classes" "$t/generated-sources/r"
for aar in "$t"/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $dir in */main/*) (cd "$t/classes" && jar xf "$dir/classes.jar") ;; esac
done
res="" pkgs=""
for dir in "$t"/aar/main/design "$t"/aar/main/appcompat-v7 $(ls -d "$t"/aar/main/*/ | grep -v -e /design/ -e /appcompat-v7/); do
  res="$res -S ${dir%/}/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir%/}/AndroidManifest.xml")"
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  --extra-packages "${pkgs#:}" -m -J "$t/generated-sources/r" -F "$t/resources.ap_"
