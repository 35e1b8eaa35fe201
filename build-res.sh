#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR to target/aars/*.aar (test-only ones to target/test-aars/*.aar).
#  1. unzips each AAR to target/aars/<name>/, its classes.jar (and libs/*.jar) into target/classes
#     (test-only ones into target/test-classes)
#  2. runs aapt once over app res + every AAR's res: R.java for the app package (final ids)
#     and for each AAR's package, plus the resource apk Robolectric loads (binary resources).
#  3. stages src/main/java and stubs/ into target/staged-src, less the files the pom lists in excluded.sources ($1).
set -euo pipefail
cd "$(dirname "$0")"
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "build-res.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
# unzip is much faster than one JVM per archive (jar xf); either works
if command -v unzip >/dev/null; then x() { unzip -qo "$1"; }; else x() { jar xf "$1"; }; fi

unjar() { # unjar <into-dir> <aar-dir>...   (all paths absolute)
  local into=$1; shift
  mkdir -p "$into"
  for d in "$@"; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && (cd "$into" && x "$j")
    done
  done
  rm -rf "$into/META-INF"
}
shopt -s nullglob
for a in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && x "$a")
done
aars=("$T"/aars/*/)
unjar "$T"/classes "${aars[@]}"
test_aars=("$T"/test-aars/*/)
[ ${#test_aars[@]} -gt 0 ] && unjar "$T"/test-classes "${test_aars[@]}"

# resources: app first (wins), then every AAR's res/ as an auto-added overlay
res=(-S src/main/res)
pkgs=(com.galmedor.squares.android.squaresmvp)
for d in "${aars[@]}"; do
  [ -n "$(ls -A "$d"res 2>/dev/null)" ] && res+=(-S "$d"res)
  p=$(tr '\n' ' ' < "$d"AndroidManifest.xml | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$T"/generated-sources/r && mkdir -p "$T"/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T"/generated-sources/r -F "$T"/resources.ap_

# sources: the project's files and the stand-ins, less those not in the build yet
rm -rf "$T"/staged-src && mkdir -p "$T"/staged-src
cp -r src/main/java/. "$T"/staged-src/
[ -d stubs ] && (cd stubs && find . \( -name '*.java' -o -name '*.kt' \) -exec cp --parents {} "$T"/staged-src/ \;)
for f in ${1:-}; do
  rm -f "$T/staged-src/$f"
done
