#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder, after the AARs were copied:
# unpacks each AAR, puts its classes on the class path (test AARs on the test class path),
# then has Debian's aapt make R and the resource package that Robolectric loads.
set -euo pipefail
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(-S src/main/res)
packages=uk.garledex.jcommon
for aar in "$T"/all-aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  if [ -f "$T/aars/$name.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -f "$T/aars/$name.aar" ] && [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
