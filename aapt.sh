#!/bin/sh
# Unzips the AAR libraries and links their resources with the app's, writing R for every package
set -e
cd target
mkdir -p classes generated-sources/r
for a in aar/*.aar; do d=${a%.aar}; unzip -qo "$a" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes; done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd:)
res=$(for r in aar/*/res; do [ -d "$r" ] && printf -- '-S %s ' "$r"; done)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages "$pkgs" -F resources.ap_
