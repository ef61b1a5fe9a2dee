#!/bin/bash
# Run by the build in target/: unpacks each AAR that maven-dependency-plugin copied to aars/,
# puts its classes in the output folder, and has Debian's aapt make R for the app and every
# library package, and the resources apk that Robolectric reads.
set -e
base=$1
mkdir -p aar classes generated-sources/r
res=(); pk=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d classes || true; fi
    done
  fi
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J generated-sources/r \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
