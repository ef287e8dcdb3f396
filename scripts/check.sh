#!/bin/bash
# Quick compile check without Maven: regenerates R into a private dir and compiles the whole tree with javac.
# Usage: scripts/check.sh [grep-pattern-of-paths]   (uses the AAR snapshot in /tmp/aarsnap and /tmp/cp.txt)
cd "$(dirname "$0")/.."
w=$(mktemp -d /tmp/check.XXXX); mkdir -p $w/r $w/out
args=(); pkgs=()
for d in /tmp/aarsnap/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $w/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --extra-packages $extra -I /usr/share/android-framework-res/framework-res.apk 2>&1 | head -30
[ -f /tmp/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt >/dev/null
find src/main/java stubs/java $w/r -name '*.java' > $w/srcs
javac -proc:none -Xmaxerrs 100000 -nowarn -encoding UTF-8 -d $w/out -cp "/tmp/aarsnap/classes:$(cat /tmp/cp.txt)" @$w/srcs > $w/log 2>&1
echo "errors: $(grep -c 'error:' $w/log) (log $w/log)"
[ -n "$1" ] && grep -A3 "error:" $w/log | grep -E -A3 "$1" | head -200
rm -rf $w/out
