#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, makes R with aapt and tells Robolectric where the
# manifest and the resources are.  Usage: build/resources.sh <build directory>
set -e
cd "$(dirname "$0")/.."
T=$(cd "$1" && pwd)
RES=""
PKGS=""
unpack() { # <aar dir> <classes dir>
    for aar in "$T"/aar-files/$1/*.aar; do
        [ -e "$aar" ] || continue
        d="$T/aars/$(basename "$aar" .aar)"
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
            mkdir -p "$T/$2"
            for jar in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$T/$2" -x 'META-INF/*'
            done
        fi
        if [ "$1" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            RES="$RES -S $d/res"
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
            PKGS="$PKGS${PKGS:+:}$p"
        fi
    done
}
unpack main classes
unpack test aar-test-classes
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$(pwd)/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
