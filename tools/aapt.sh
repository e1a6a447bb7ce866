#!/usr/bin/env bash
# Maven runs this in generate-sources (see pom.xml). Maven puts no AAR on a class path, so it
# unzips each AAR that maven-dependency-plugin copied under target/aars, puts the AAR's classes
# into target/classes (the test-only ones into target/aars/test-classes, which surefire adds), and hands the app's res/ and
# each AAR's res/ to Debian's aapt, which writes R for the app and for every AAR package and the
# resource package Robolectric loads.
set -euo pipefail
target=$1 framework=$2
gen=$target/generated-sources/r
res=(-S src/main/res) packages=()
for aar in "$target"/aars/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $aar in */test/*) classes=$target/aars/test-classes ;; *) classes=$target/classes ;; esac
  mkdir -p "$classes"
  [ ! -f "$dir/classes.jar" ] || (cd "$classes" && jar xf "$dir/classes.jar")
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
