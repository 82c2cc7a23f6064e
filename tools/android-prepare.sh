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
    # unzip exits 11 where a jar has no META-INF to leave out
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
  fi
  # androidx (brought by firebase) repeats the support library's attributes: its classes stay, its res/ is left out
  case "$name" in androidx.*) ;; *) [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res");; esac
  pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra="$(printf '%s\n' com.mimevan.android.resources "${packages[@]}" | sort -u | grep -vx com.mimevan.plus | paste -sd: -)"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" -A "$base/src/main/assets" "${resdirs[@]}" --extra-packages "$extra" -F "$target/resources.ap_"
