#!/bin/bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path, has Debian's aapt build R.java (for the app's package and, with the
# same ids, for the library's and every AAR's package) and the resource package that Robolectric
# reads, and makes the self-signed certificate of the local backend stand-in (stubs/backend).
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
pkgs=com.fenvitec.tpimageapplibrary
res=()
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    out=$T/classes
    case $a in *androidx.test*) out=$T/test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # an empty jar (support-v4's) makes unzip exit 11
        if [ -f "$j" ]; then unzip -qqo "$j" -d $out -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=net.spicybytes.epiccars
PROPS
if [ ! -f $T/backend.jks ]; then
    names=$(grep -v '^#' stubs/backend/hosts | awk '{print "dns:" $2}' | paste -sd,)
    keytool -genkeypair -keystore $T/backend.jks -storepass backend -keypass backend \
        -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend -ext "SAN=$names" \
        >/dev/null 2>&1
fi
