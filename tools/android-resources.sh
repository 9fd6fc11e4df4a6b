#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path (test AARs apart, for surefire), then one aapt
# run makes R for the app and for each library with resources, and target/myvoters.ap_, the
# resource package that Robolectric loads.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-aar-classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  case $aar in */test/*) out=$t/test-aar-classes ;; *) out=$t/classes ;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/myvoters.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
