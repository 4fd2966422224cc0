#!/usr/bin/env bash
# Called by exec-maven-plugin in the generate-sources phase (see pom.xml), after
# maven-dependency-plugin:copy-dependencies has copied every AAR dependency to
#   target/aars/compile/<groupId>.<artifactId>-<version>.aar  (compile scope, incl. transitive)
#   target/aars/test/<groupId>.<artifactId>-<version>.aar     (test scope: androidx.test:monitor, ...)
#
# It
#   1. unzips each AAR to target/aar/<scope>/<name>/ and its classes.jar and
#      libs/*.jar into target/classes (test scope: target/test-classes), so
#      javac, surefire and Robolectric see them as ordinary classes;
#   2. runs Debian's aapt over src/main/res plus every AAR's res/ and writes
#        target/generated-sources/r/**/R.java  (the app's package + the package
#                                               of every AAR whose R.txt is non-empty)
#        target/resources.ap_                   (compiled resources + binary manifest;
#                                                Robolectric loads it, see test_config.properties)
#        target/R.txt                           (symbol list, for reference)
# Each step is skipped when its inputs are older than its outputs.
#
# usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
export LC_ALL=C   # fixed glob order => fixed -S order => the same resource ids every build

base=${1:?basedir}
build=${2:?build directory}

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
if ! command -v "$AAPT" >/dev/null; then
  echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2
  exit 1
fi
if [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2
  exit 1
fi

manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
gen=$build/generated-sources/r
apk=$build/resources.ap_

# true if <stamp> is missing or any of the other paths holds a newer file
stale() {
  local stamp=$1; shift
  [ -f "$stamp" ] || return 0
  [ -n "$(find "$@" -newer "$stamp" -print -quit 2>/dev/null)" ]
}

# --- 1. AARs: unzip; classes.jar + libs/*.jar onto the class paths -----------
# The stamps live inside target/classes and target/test-classes, so wiping
# either folder redoes this step.
unpack_scope() { # <scope dir name under target/aars> <class folder>
  local scope=$1 dest=$2 aar d j
  local stamp=$dest/.aar-classes.stamp
  [ -d "$build/aars/$scope" ] || return 0
  stale "$stamp" "$build/aars/$scope" || return 0
  rm -rf "$build/aar/$scope"
  mkdir -p "$dest"
  for aar in "$build/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=$build/aar/$scope/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"   # the jars' manifests are of no use here
  touch "$stamp"
  [ "$scope" = test ] || relink=1
}
relink=0
unpack_scope compile "$build/classes"
unpack_scope runtime "$build/classes"
unpack_scope test "$build/test-classes"

# --- 2. aapt: R.java for the app and the libraries, resources.ap_ -------------
res_args=(-S "$app_res")    # first -S wins on conflicts: the app's own res
pkgs=()
for d in "$build"/aar/compile/*/ "$build"/aar/runtime/*/; do
  [ -d "$d" ] || continue
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res_args+=(-S "${d}res")
  fi
  # an AAR whose R.txt is non-empty has classes that use <its package>.R
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)")
  fi
done
# the bundled chat SDK's classes use com.lorrolor.xnchatui.R over the same resources
pkgs+=(com.lorrolor.xnchatui)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

if [ "$relink" = 0 ] && [ -d "$gen" ] && ! stale "$apk" "$manifest" "$app_res" "$0"; then
  exit 0
fi
rm -rf "$gen" "$apk"
mkdir -p "$gen"
"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$gen" \
  -F "$apk" \
  --output-text-symbols "$build" \
  ${extra:+--extra-packages "$extra"}
