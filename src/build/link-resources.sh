#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (and target/test-aars), puts their classes on
# the class path (target/classes, target/test-classes), and links their res with the app's
# src/main/res by Debian's aapt, which writes R (constant ids) and target/resources.apk.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar dir, unpack dir, classes dir
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$2/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$3"
    done
  done
  true
}

unpack "$target/aars" "$target/aar-unpacked" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-unpacked" "$target/test-classes"

res=()
last=()
packages=()
for dir in "$target"/aar-unpacked/*/; do
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  [ -d "$dir/res" ] || continue
  # FButton has its styleable indices compiled into its class: its res must come last.
  case "$dir" in
    *fbutton*) last=(-S "$dir/res") ;;
    *) res+=(-S "$dir/res") ;;
  esac
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" "${last[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.apk"
