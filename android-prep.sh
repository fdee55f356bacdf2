#!/bin/bash
# Unpack the AARs onto the class path, then make R.java and resources.ap_ with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$OLDPWD/$1"); fi; }
explode() { # $1 = dir of .aar files, $2 = unpack root, $3 = classes output dir
  mkdir -p "$2" "$3"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$2/$(basename "$a" .aar)"
    rm -rf "$d"; x "$a" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$3"; done
  done
  rm -rf "$3/META-INF"
}
explode $T/aar-files $T/aar $T/classes
explode $T/aar-test-files $T/aar-test $T/test-classes

out=$T/generated-sources/r
rm -rf "$out"; mkdir -p "$out"
res=(); pkgs=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
exec aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F $T/resources.ap_
