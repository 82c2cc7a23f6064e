#!/bin/bash
# Unpacks every AAR that Maven copied (classes onto the class path, res/ to aapt) and makes R
# and the resource package that Robolectric loads. Called by the build (maven-antrun-plugin).
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
resdirs=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
  fi
  # androidx (brought by firebase) repeats the support library's attributes: its classes stay, its res/ is left out
  case "$name" in androidx.*) ;; *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res");; esac
  pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra="$(printf '%s\n' com.mimevan.android.resources "${packages[@]}" | sort -u | grep -vx com.mimevan.plus | paste -sd: -)"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" -A "$base/src/main/assets" "${resdirs[@]}" --extra-packages "$extra" -F "$target/resources.ap_"
